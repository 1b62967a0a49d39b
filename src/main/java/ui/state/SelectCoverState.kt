/*
 * Holds three mutable cover-selection flags, for picture, video and group picture, in private
 * properties that are read and written only through its methods; as a data class, its equality and
 * copy cover all three.
 */
package ui.state

data class SelectCoverState(
    private var selectPicture: Boolean = false,
    private var selectVideo: Boolean = false,
    private var selectGroupPicture: Boolean = false,
) {

    fun hasAnySelected() = selectGroupPicture || selectVideo

    fun isPictureSelected() = selectPicture

    fun isVideoSelected() = selectVideo

    fun isGroupPictureSelected() = selectGroupPicture

    /**
     * Each get...Flag method returns the same value as the matching is...Selected method.
     */
    fun getGroupPictureFlag() = selectGroupPicture

    fun getPictureFlag() = selectPicture

    fun getVideoFlag() = selectVideo



    fun setGroupPictureSelected(groupPictureSelected: Boolean) {
        selectGroupPicture = groupPictureSelected
    }

    fun setPictureSelected(pictureSelected: Boolean) {
        selectPicture = pictureSelected
    }

    fun setVideoSelected(videoSelected: Boolean) {
        selectVideo = videoSelected
    }

    override fun toString(): String {
        return "SelectCoverState(selectPicture=$selectPicture, selectVideo=$selectVideo, selectGroupPicture=$selectGroupPicture)"
    }

}
