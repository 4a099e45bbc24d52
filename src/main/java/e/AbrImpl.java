/*
 * Keeps the adaptive bitrate settings on the Java side and mirrors every change into the
 * JavaScript player by running an assignment statement. Getters return the last values set here
 * and never read them back from JavaScript.
 */
package e;

import com.theoplayer.android.api.abr.Abr;
import com.theoplayer.android.api.abr.AbrStrategyConfiguration;
import com.theoplayer.android.internal.util.gson.j_2;
import com.theoplayer.android.internal.util.l_2;

public class AbrImpl implements Abr {
   private static final String PLAYER_ABR_JS = "player.abr";
   private final l_2 javascript;
   private int targetBuffer;
   private AbrStrategyConfiguration strategyConfiguration;

   public AbrImpl(l_2 javascript) {
      this.javascript = javascript;
      // Starts from the builder's default configuration; that default is not sent to JavaScript
      // until setAbrStrategy is called.
      this.strategyConfiguration = new AbrStrategyConfiguration.Builder().build();
   }

   public AbrStrategyConfiguration getAbrStrategy() {
      return this.strategyConfiguration;
   }

   public int getTargetBuffer() {
      return this.targetBuffer;
   }

   public void setAbrStrategy(AbrStrategyConfiguration strategyConfiguration) {
      this.strategyConfiguration = strategyConfiguration;
      // The configuration is serialized to JSON and appended as the right-hand side of the
      // assignment.
      this.javascript.execute("player.abr.strategy = " + j_2.toJson(strategyConfiguration));
   }

   public void setTargetBuffer(int targetBuffer) {
      this.targetBuffer = targetBuffer;
      // targetBuffer reads 0 until this is first called.
      this.javascript.execute("player.abr.targetBuffer = " + targetBuffer);
   }
}
