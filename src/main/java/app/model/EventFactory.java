/*
 * Builds small event and holder objects through factory methods, and each method returns a new
 * instance of a nested class that only stores its arguments. The static methods create static
 * nested classes. The instance methods create inner classes, which need an enclosing EventFactory,
 * so callers must go through an EventFactory object, and each such event keeps a reference to that
 * factory. Many of these classes have no fields, so a receiver can tell them apart only by their
 * type.
 */
package app.model;

import com.belvaren.zqzx.bean.AdInfo;
import com.belvaren.zqzx.bean.LivingRoomInfo;
import com.belvaren.zqzx.bean.parse.CacheInfo;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageFolder;
import com.belvaren.zqzx.lib.mediapicker.bean.ImageItem;
import com.belvaren.zqzx.lib.mediapicker.bean.VideoItem;

import java.util.ArrayList;

public class EventFactory {

    /**
     * The winUrl argument ends up in the event's id field.
     */
    public static AdClickEvent createAdClickEvent(AdInfo adInfo, String winUrl, Object target){
        return new AdClickEvent(adInfo,winUrl,target);
    }

    public static CommentEvent createCommentEvent(){
        return new CommentEvent();
    }

    public static ReplyEvent createReplyEvent(){
        return new ReplyEvent();
    }

    public static TargetHolder createTargetHolder(Object target){
        return new TargetHolder(target);
    }

    /**
     * Only the auto flag is set, so liveInfo stays null.
     */
    public static LivingRoomEvent createAutoEvent(boolean auto){
        return new LivingRoomEvent(auto);
    }

    public static LivingRoomEvent createLivingRoomEvent(boolean auto,LivingRoomInfo liveInfo){
        return new LivingRoomEvent(auto,liveInfo);
    }

    /**
     * The callback is stored in the event's success field.
     */
    public static SubscribeEvent createSubscribeEvent(boolean isSubscribe,Runnable callback){
        return new SubscribeEvent(isSubscribe,callback);
    }

    public static InventoryEvent createInventoryEvent(String inventoryId){
        return new InventoryEvent(inventoryId);
    }

    public static RefreshAllEvent createRefreshAllEvent(){
        return new RefreshAllEvent();
    }

    /**
     * Unlike the static methods above, this and the following methods need an EventFactory
     * instance, because the classes they return are inner classes bound to it.
     */
    public PlayEvent createPlayEvent(){
        return new PlayEvent();
    }

    public EmptyEvent createEmptyEvent(){
        return new EmptyEvent();
    }
    public VoteEvent createVoteEvent(boolean isPkType, String voteTitle, ArrayList<String> voteOptions){
        return new VoteEvent(isPkType,voteTitle,voteOptions);
    }

    public ParametersHolder createParametersHolder(ArrayList<String> parameters){
        return new ParametersHolder(parameters);
    }

    public ResetEvent createResetEvent(){
        return new ResetEvent();
    }

    public ShareEvent createShareEvent(){
        return new ShareEvent();
    }

    public LikeEvent createLikeEvent(){
        return new LikeEvent();
    }

    public ImageFolderHolder createImageFolderHolder(ImageFolder imageFolder){
        return new ImageFolderHolder(imageFolder);
    }

    public NodeIdHolder createNodeIdHolder(String nodeId){
        return new NodeIdHolder(nodeId);
    }

    public ImageItemEvent createImageItemEvent(ImageItem imageItem,boolean needExpand){
        return new ImageItemEvent(imageItem,needExpand);
    }

    public ClearEvent createClearEvent(){
        return new ClearEvent();
    }

    /**
     * This returns the inner RefreshEvent type, which is distinct from the static RefreshAllEvent,
     * so receivers that match on one type do not see the other.
     */
    public RefreshEvent createRefreshEvent()
    {
        return new RefreshEvent();
    }

    public TitleHolder createTitleHolder(String title){
        return new TitleHolder(title);
    }

    public CloseEvent createCloseEvent(){
        return new CloseEvent();
    }

    public OpenEvent createOpenEvent(){
        return new OpenEvent();
    }

    /**
     * Only attention is set here, so the event's flag field starts false.
     */
    public AttentionEvent createAttentionEvent(boolean isAttention){
        return new AttentionEvent(isAttention);
    }

    public CurrentIdHolder createCurrentIdHolder(String currentId){
        return new CurrentIdHolder(currentId);
    }

    public CacheInfoHolder createCacheInfoHolder(CacheInfo cacheInfo){
        return new CacheInfoHolder(cacheInfo);
    }

    public VideoItemHolder createVideoItemHolder(VideoItem videoItem){
        return new VideoItemHolder(videoItem);
    }

    /**
     * Carries no data, so a receiver can tell it apart only by its type.
     */
    public static class CommentEvent{
    }

    public static class ReplyEvent{
    }

    public static class TargetHolder {
        public Object target;

        public TargetHolder(Object target) {
            this.target = target;
        }
    }

    public static class AdClickEvent {
        public AdInfo adInfo;
        public Object target;
        public String id;

        /**
         * The winUrl parameter is stored in id.
         */
        public AdClickEvent(AdInfo adInfo, String winUrl, Object target) {
            this.adInfo = adInfo;
            this.target = target;
            this.id = winUrl;
        }
    }

    public static class InventoryEvent {
        public String inventoryId;

        public InventoryEvent(String inventoryId) {
            this.inventoryId = inventoryId;
        }
    }

    /**
     * auto is set by both constructors, while liveInfo is null when the one-argument constructor
     * is used.
     */
    public static class LivingRoomEvent {

        public LivingRoomEvent(boolean auto){
            this.auto = auto;
        }

        public LivingRoomEvent(boolean auto, LivingRoomInfo liveInfo) {
            this.auto = auto;
            this.liveInfo = liveInfo;
        }

        public LivingRoomInfo liveInfo;
        public boolean auto;
    }

    public static class RefreshAllEvent{
    }

    public static class SubscribeEvent{
        public Runnable success;
        public boolean subscribe;

        /**
         * The boolean goes into subscribe and the callback into success.
         */
        public SubscribeEvent(boolean isSubscribe,Runnable callback){
            this.subscribe = isSubscribe;
            success = callback;
        }
    }

    /**
     * This is a non-static inner class, so it can be created only from an EventFactory instance,
     * for example through createResetEvent or outer.new ResetEvent().
     */
    public class ResetEvent {

    }

    public class VideoItemHolder{
        public VideoItem videoItem;

        public VideoItemHolder(VideoItem videoItem){
            this.videoItem = videoItem;
        }
    }

    public class RefreshEvent {

    }

    public class ImageItemEvent{

        public boolean needExpand;
        public ImageItem imageItem;
        public ImageItemEvent(ImageItem imageItem,boolean needExpand){
            this.imageItem = imageItem;
            this.needExpand = needExpand;
        }
    }

    public class ClearEvent {

    }

    public class ImageFolderHolder {
        public ImageFolder imageFolder;

        public ImageFolderHolder(ImageFolder imageFolder) {
            this.imageFolder = imageFolder;
        }
    }

    public class NodeIdHolder {
        public String nodeId;

        public NodeIdHolder(String nodeId) {
            this.nodeId = nodeId;
        }
    }

    public class ParametersHolder {

        /**
         * The caller's list is stored as given and is not copied, so later changes to it show up
         * here.
         */
        public ParametersHolder(ArrayList<String> parameters) {
            this.parameters = parameters;
        }

        public ArrayList<String> parameters;
    }

    public class PlayEvent {

    }

    public class ShareEvent {

    }

    public class LikeEvent {

    }

    public class VoteEvent {

        public String voteTitle;
        public ArrayList<String> voteOptions;
        public boolean pkType;
        /**
         * voteOptions refers to the caller's list itself and is not a copy.
         */
        public VoteEvent(boolean isPkType, String voteTitle, ArrayList<String> voteOptions){
            this.pkType = isPkType;
            this.voteTitle = voteTitle;
            this.voteOptions = voteOptions;
        }
    }

    public class TitleHolder {
        public String title;

        public TitleHolder(String title) {
            this.title = title;
        }
    }

    public class EmptyEvent {

    }

    public class OpenEvent {

    }

    public class CloseEvent {

    }

    public class AttentionEvent
    {
        public boolean attention;
        /**
         * Neither the constructor nor createAttentionEvent sets this field, so it starts false.
         */
        public boolean flag;

        public AttentionEvent(boolean isAttention){
            this.attention = isAttention;
        }
    }

    public class CurrentIdHolder {
        public String currentId;

        public CurrentIdHolder(String currentId) {
            this.currentId = currentId;
        }
    }

    public class CacheInfoHolder{
        public CacheInfo cacheInfo;
        public CacheInfoHolder(CacheInfo cacheInfo){
            this.cacheInfo = cacheInfo;
        }
    }
}
