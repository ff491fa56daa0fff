/*
 * Carries the outcome of a server call: a success flag, which stays false until it is set, and an
 * optional message.
 */
package com.d.a.model;

public final class Result {
   private boolean success;
   private String errormsg;

   public final void setMessage(String message) {
      this.errormsg = message;
   }

   public final void setSuccess(boolean success) {
      this.success = success;
   }

   public final boolean isSuccess() {
      return this.success;
   }

   public final String getMessage() {
      return this.errormsg;
   }
}
