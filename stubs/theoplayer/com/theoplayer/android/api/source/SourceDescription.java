// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.api.source;

import java.util.List;

public class SourceDescription {
   private final List<TypedSource> sources;

   private SourceDescription(List<TypedSource> sources) {
      this.sources = sources;
   }

   public List<TypedSource> getSources() {
      return sources;
   }

   public static class Builder {
      private final List<TypedSource> sources;

      private Builder(List<TypedSource> sources) {
         this.sources = sources;
      }

      public static Builder sourceDescription(TypedSource... sources) {
         return new Builder(List.of(sources));
      }

      public SourceDescription build() {
         return new SourceDescription(sources);
      }
   }
}
