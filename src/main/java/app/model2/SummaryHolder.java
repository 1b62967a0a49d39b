/*
 * Mutable holder for one summary string that starts empty, not null.
 */
package app.model2;

final public class SummaryHolder {

   public String summary = "";

   public final String getSummary() {
      return summary;
   }

   public final void setSummary(String summary) {
      this.summary = summary;
   }
}
