// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.api.source;

public class TypedSource {
   private final String src;

   private TypedSource(String src) {
      this.src = src;
   }

   public String getSrc() {
      return src;
   }

   public static class Builder {
      private final String src;

      private Builder(String src) {
         this.src = src;
      }

      public static Builder typedSource(String src) {
         return new Builder(src);
      }

      public TypedSource build() {
         return new TypedSource(src);
      }
   }
}
