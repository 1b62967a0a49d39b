package ui.state;

/**
 * What the publish screen holds: a group of pictures or a video (the picture flag stays apart).
 * The cells read it as Kotlin properties (isGroupPictureFlag, videoFlag) and as getters.
 */
public class SelectCoverState {
    private boolean selectPicture;
    private boolean selectVideo;
    private boolean selectGroupPicture;

    /** Only group picture or video counts. A lone picture selection returns false. */
    public boolean hasAnySelected() {
        return selectGroupPicture || selectVideo;
    }

    public boolean isGroupPictureFlag() {
        return selectGroupPicture;
    }

    public boolean getPictureFlag() {
        return selectPicture;
    }

    public boolean getVideoFlag() {
        return selectVideo;
    }

    public void setGroupPictureSelected(boolean groupPictureSelected) {
        selectGroupPicture = groupPictureSelected;
    }

    public void setPictureSelected(boolean pictureSelected) {
        selectPicture = pictureSelected;
    }

    public void setVideoSelected(boolean videoSelected) {
        selectVideo = videoSelected;
    }

    @Override
    public String toString() {
        return "SelectCoverState(selectPicture=" + selectPicture + ", selectVideo=" + selectVideo
            + ", selectGroupPicture=" + selectGroupPicture + ")";
    }
}
