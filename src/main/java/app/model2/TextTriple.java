/*
 * Mutable holder for three strings, exposed both as public fields and through getters and setters.
 */
package app.model2;

final public class TextTriple {

   /**
    * Each field starts empty rather than null, so reading it before any set gives "".
    */
   public String first = "";
   public String second = "";
   public String third = "";

   public final String getSecond() {
      return second;
   }

   public final String getFirst() {
      return first;
   }

   public final String getThird() {
      return third;
   }

   public final void setSecond(String second) {
      this.second = second;
   }

   public final void setFirst(String first) {
      this.first = first;
   }

   public final void setThird(String third) {
      this.third = third;
   }

}
