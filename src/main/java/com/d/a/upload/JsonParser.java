/*
 * Turns a JSON reply into a Result: success means "flag" parses to a number above zero, and the
 * message is "msg". Any exception is logged and the Result is returned as filled so far, so a
 * positive flag without "msg" still gives success.
 */
package com.d.a.upload;

import com.analytics.sdk.common.Utils;
import com.d.a.model.Result;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {
   public static Result parse(String json) {
      Result result = new Result();

      try {
         JSONObject object = new JSONObject(json);
         if(Integer.parseInt(object.getString("flag")) > 0) {
            result.setSuccess(true);
         } else {
            result.setSuccess(false);
         }

         result.setMessage(object.getString("msg"));
         return result;
      } catch (JSONException e) {
         Utils.log("JSONParser", e.toString());
         return result;
      } catch (NumberFormatException e) {
         Utils.log("JSONParser", e.toString());
         return result;
      } catch (Exception e) {
         Utils.log("JSONParser", e.toString());
         return result;
      }
   }
}
