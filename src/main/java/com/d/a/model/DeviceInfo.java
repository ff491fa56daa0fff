/*
 * Bundles an app's key, channel and version with device identifiers and a session id, all gathered
 * once when the object is built. Getters expose the stored strings. equals and hashCode compare
 * the same seven strings and leave the context out, so two objects built from different contexts
 * can still be equal.
 */
package com.d.a.model;

import android.content.Context;

import com.analytics.sdk.common.Utils;

public final class DeviceInfo {
   private String sessionId;
   private String macAddress;
   private String imsi;
   private String androidId;
   private String appKey;
   private String channel;
   private String appVersion;
   private Context context;

   /**
    * Stores the three app values as given, then asks Utils for a new session id and for the
    * device's MAC address, Android ID and IMSI. No setter is shown, so these values stay as they
    * were read here.
    */
   public DeviceInfo(String appKey, String channel, String appVersion, Context context) {
      this.appKey = appKey;
      this.channel = channel;
      this.appVersion = appVersion;
      this.context = context;
      this.sessionId = Utils.createSessionId();
      this.macAddress = Utils.getMacAddress(context);
      this.androidId = Utils.getAndroidId(context);
      this.imsi = Utils.getImsi(context);
   }

   public final String getSessionId() {
      return this.sessionId;
   }

   public final String getMacAddress() {
      return this.macAddress;
   }

   public final String getImsi() {
      return this.imsi;
   }

   public final String getAndroidId() {
      return this.androidId;
   }

   public final String getAppKey() {
      return this.appKey;
   }

   /**
    * Two objects are equal when they are the same instance, or when both are exactly DeviceInfo
    * and each of version, MAC, Android ID, app key, channel, session id and IMSI is either null on
    * both sides or equal by String.equals.
    */
   public final boolean equals(Object o) {
      if(this != o) {
         if(o == null) {
            return false;
         }

         if(this.getClass() != o.getClass()) {
            return false;
         }

         DeviceInfo other = (DeviceInfo)o;
         if(this.appVersion == null) {
            if(other.appVersion != null) {
               return false;
            }
         } else if(!this.appVersion.equals(other.appVersion)) {
            return false;
         }

         if(this.macAddress == null) {
            if(other.macAddress != null) {
               return false;
            }
         } else if(!this.macAddress.equals(other.macAddress)) {
            return false;
         }

         if(this.androidId == null) {
            if(other.androidId != null) {
               return false;
            }
         } else if(!this.androidId.equals(other.androidId)) {
            return false;
         }

         if(this.appKey == null) {
            if(other.appKey != null) {
               return false;
            }
         } else if(!this.appKey.equals(other.appKey)) {
            return false;
         }

         if(this.channel == null) {
            if(other.channel != null) {
               return false;
            }
         } else if(!this.channel.equals(other.channel)) {
            return false;
         }

         if(this.sessionId == null) {
            if(other.sessionId != null) {
               return false;
            }
         } else if(!this.sessionId.equals(other.sessionId)) {
            return false;
         }

         if(this.imsi == null) {
            if(other.imsi != null) {
               return false;
            }
         } else if(!this.imsi.equals(other.imsi)) {
            return false;
         }
      }

      return true;
   }

   public final String getChannelName() {
      return this.channel;
   }

   public final String getVersion() {
      return this.appVersion;
   }

   /**
    * Folds the same seven fields as equals in the usual prime-31 way, starting from 1, in the
    * order version, MAC, Android ID, app key, channel, session id, IMSI, with a null field
    * counting as 0. The regrouped multiplications give the same value as h = 31 * h + field at
    * each step. With every field null the result is 31 to the seventh, 27512614111, which wraps in
    * int arithmetic to 1742810335.
    */
   public final int hashCode() {
      int versionHash;
      if(this.appVersion == null) {
         versionHash = 0;
      } else {
         versionHash = this.appVersion.hashCode();
      }

      int hash = (versionHash + 31) * 31;
      int macHash;
      if(this.macAddress == null) {
         macHash = 0;
      } else {
         macHash = this.macAddress.hashCode();
      }

      hash = (macHash + hash) * 31;
      int androidIdHash;
      if(this.androidId == null) {
         androidIdHash = 0;
      } else {
         androidIdHash = this.androidId.hashCode();
      }

      hash = androidIdHash + hash;
      int appKeyHash;
      if(this.appKey == null) {
         appKeyHash = 0;
      } else {
         appKeyHash = this.appKey.hashCode();
      }

      hash = (hash * 31 + appKeyHash) * 31;
      int channelHash;
      if(this.channel == null) {
         channelHash = 0;
      } else {
         channelHash = this.channel.hashCode();
      }

      hash = (channelHash + hash) * 31;
      int sessionHash;
      if(this.sessionId == null) {
         sessionHash = 0;
      } else {
         sessionHash = this.sessionId.hashCode();
      }

      hash = sessionHash + hash;
      int imsiHash;
      if(this.imsi == null) {
         imsiHash = 0;
      } else {
         imsiHash = this.imsi.hashCode();
      }

      return hash * 31 + imsiHash;
   }
}
