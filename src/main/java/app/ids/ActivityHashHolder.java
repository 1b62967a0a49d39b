/*
 * Wraps one mutable int activity hash code, exposed through a public field and a getter.
 */
package app.ids;

public class ActivityHashHolder {
    public int activityHashcode;

    public ActivityHashHolder(int activityHashcode) {
        this.activityHashcode = activityHashcode;
    }

    public int getActivityHashcode() {
        return activityHashcode;
    }
}
