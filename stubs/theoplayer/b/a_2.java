// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package b;

public class a_2 {
   public static StringBuilder a(String text) {
      return new StringBuilder(text);
   }
}
