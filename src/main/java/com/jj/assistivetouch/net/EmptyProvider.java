/*
 * Subclass of k whose only override, a(), always returns null.
 */
package com.jj.assistivetouch.net;

import com.b.a.a.k;

public final class EmptyProvider extends k {

	@Override
	public final String a() {
		return null;
	}

}
