/*
 * Mutable holder for four strings and an int count, with both public fields and final accessors
 * reading and writing the same values.
 */
package app.model2;

final public class DetailHolder {

   /**
    * Each string field starts empty rather than null.
    */
   public String label = "";

   public String detail = "";

   public String note = "";

   public String name = "";
   /**
    * Starts at 0 because it has no initializer.
    */
   public int count;

   public final String getDetail() {
      return detail;
   }

   public final String getName() {
      return name;
   }

   public final int getCount() {
      return count;
   }

   public final String getLabel() {
      return label;
   }

   public final String getNote() {
      return note;
   }

   /**
    * The setters store the argument as given, so null can replace the empty default.
    */
   public final void setDetail(String detail) {
      this.detail = detail;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setCount(int count) {
      this.count = count;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   public final void setNote(String note) {
      this.note = note;
   }

}
