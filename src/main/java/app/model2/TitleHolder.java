/*
 * Mutable holder for one title string, which starts empty, not null.
 */
package app.model2;

final public class TitleHolder {

public String title = "";

public final String getTitle() {
   return title;
}

public final void setTitle(String title) {
   this.title = title;
}
}
