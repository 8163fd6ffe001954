package com.ixsarex.cootalk.chat;

import static com.ixsarex.cootalk.chat.ChatJobsTest.drainMessageCache;
import static com.ixsarex.cootalk.chat.ChatJobsTest.findBubble;
import static com.ixsarex.cootalk.chat.ChatJobsTest.layout;
import static com.ixsarex.cootalk.chat.ChatJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.model.message.LocalExtMessage;
import com.ixsarex.cootalk.view.function.chat.ChatDetailActivity;
import com.ixsarex.cootalk.view.function.chat.SelectChatFileActivity;
import com.ixsarex.cootalk.view.function.photo.PhotoViewActivity;
import com.ixsarex.cootalk.widget.chat.bubble.ImageBubbleView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.LoginResponse;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.message.ImageMessage;
import com.ixsarex.cootalk.model.message.LocationMessage;
import com.ixsarex.cootalk.model.message.VideoMessage;
import com.ixsarex.cootalk.push.PushManager;
import com.ixsarex.cootalk.push.service.PushService;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageStatus;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppConfig;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppManager;
import com.ixsarex.cootalk.pushsdk.module.xmpp.XmppManagerTest;
import com.ixsarex.cootalk.pushsdk.util.MessageUtils;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.chat.DownloadBgActivity;
import com.ixsarex.cootalk.view.function.chat.photo.DrawingBoardActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.activity.AddContactsActivity;
import com.ixsarex.cootalk.view.function.forward.ForwardMessageActivity;
import com.ixsarex.cootalk.view.function.person.location.GoogleShareLocationActivity;
import com.ixsarex.cootalk.widget.chat.ChatView;
import com.ixsarex.cootalk.widget.chat.MoreCard;
import com.ixsarex.cootalk.widget.chat.bubble.CardBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.FileBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.LocationBubbleView;
import com.ixsarex.cootalk.widget.chat.bubble.TextBubbleView;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.ChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.appserver.AppServer;
import stubs.imserver.ImServer;

/** Location, card, emoji, file and drawing-board messages sent through the chat screen, and its background pick, against the IM and app server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageKindsTest extends ChatScreenBase {

    /** More → Location, the pick screen returns a place: the location is pushed and its bubble shows the name and map. */
    @Test
    public void sendLocationShowsLocationBubble() throws Exception {
        LocationMessage place = new LocationMessage().setLat(11.5564).setLon(104.9282).setLocationName("Central Market");
        // The static map the bubble shows, as already downloaded once, so no request leaves this machine.
        cacheImage(RequestUrlConstant.A_MAP_WEB_API + "?location=" + place.getLon() + "," + place.getLat()
                + "&zoom=13&key=" + RequestUrlConstant.A_MAP_WEB_API_KEY);
        ActivityController<ChatActivity> controller = openChat(Target.obtain(CAROL, CAROL, ChatType.CHAT));
        ChatActivity activity = controller.get();
        clickMore(activity, R.string.location);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoogleShareLocationActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("location", place));

        ChatMessage sent = sentMessage();
        assertEquals(MessageType.LOCATION.ordinal(), (int) sent.getMessageType());
        assertEquals("Central Market", LocationMessage.fromJson(sent.getContent()).getLocationName());
        assertEquals(1, im.pendingFor(XmppConfig.head + CAROL));
        RecyclerView list = activity.findViewById(R.id.activity_chat_list);
        layout(list);
        LocationBubbleView bubble = findBubble(list.getChildAt(0), LocationBubbleView.class);
        assertEquals("Central Market", ((TextView) bubble.findViewById(R.id.name)).getText().toString());
        waitFor(() -> ((ImageView) bubble.findViewById(R.id.image)).getDrawable() != null);
        controller.pause().stop().destroy();
    }

    /** More → Business card, pick Carol: Bob gets the card, and on his side its bubble offers to add her. */
    @Test
    public void sendBusinessCardShowsCardAtReceiver() throws Exception {
        ActivityController<ChatActivity> controller = openChat(Target.obtain(BOB, BOB, ChatType.CHAT));
        ChatActivity activity = controller.get();
        clickMore(activity, R.string.business_card);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ForwardMessageActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("chooseBusinessCard", pick.getStringExtra("type"));
        UserProfileInfo carol = new UserProfileInfo();
        carol.setTelNo(CAROL);
        carol.setNick("Carol");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("userProfileInfo", carol));
        assertEquals(MessageType.CARD.ordinal(), (int) sentMessage().getMessageType());
        assertEquals(1, im.pendingFor(XmppConfig.head + BOB));

        // Bob logs in and receives it; his chat row shows the card on the receiving side.
        XmppManagerTest.RecordingService bobService = Robolectric.buildService(XmppManagerTest.RecordingService.class).create().get();
        XmppManager bob = new XmppManager(bobService);
        bob.onLogin("127.0.0.1", BOB, "tokenB", "device-2", false);
        java.lang.reflect.Field f = XmppManagerTest.RecordingService.class.getDeclaredField("events");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        BlockingQueue<String> events = (BlockingQueue<String>) f.get(bobService);
        String body = null;
        for (String e = events.poll(20, TimeUnit.SECONDS); e != null; e = events.poll(20, TimeUnit.SECONDS)) {
            if (e.startsWith("chat:")) {
                body = e.substring(5);
                break;
            }
        }
        bob.onLogout();
        assertNotNull(body);
        ChatMessage received = MessageUtils.parseJson(body).getList().get(0);
        ChatView row = new ChatView(activity);
        row.setChatMessage(received, Target.obtain(BOB, BOB, ChatType.CHAT));
        CardBubbleView card = findBubble(row, CardBubbleView.class);
        TextView name = card.findViewById(R.id.name);
        assertEquals("Carol", name.getText().toString());
        assertEquals(CAROL, ((TextView) card.findViewById(R.id.tel)).getText().toString());
        name.performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddContactsActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(CAROL, add.getStringArrayListExtra("phonesFromCard").get(0));
        controller.pause().stop().destroy();
    }

    /** Open the emoji panel, tap an emoji, send: the text bubble shows it. */
    @Test
    public void sendEmojiFromExpressionPanel() throws Exception {
        ActivityController<ChatActivity> controller = openChat(Target.obtain(CAROL, CAROL, ChatType.CHAT));
        ChatActivity activity = controller.get();
        activity.findViewById(R.id.expression).performClick();
        View panel = activity.findViewById(R.id.activity_chat_expression);
        assertEquals(View.VISIBLE, panel.getVisibility());
        layout(activity.getWindow().getDecorView());
        android.widget.GridView grid = findBubble(panel, android.widget.GridView.class);
        String emoji = ((TextView) grid.getChildAt(0)).getText().toString();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(emoji, ((TextView) activity.findViewById(R.id.input)).getText().toString());
        activity.findViewById(R.id.send).performClick();

        ChatMessage sent = sentMessage();
        assertEquals(emoji, sent.getContent());
        assertEquals(1, im.pendingFor(XmppConfig.head + CAROL));
        RecyclerView list = activity.findViewById(R.id.activity_chat_list);
        layout(list);
        TextBubbleView bubble = findBubble(list.getChildAt(0), TextBubbleView.class);
        assertEquals(emoji, ((TextView) bubble.findViewById(R.id.text)).getText().toString());
        controller.pause().stop().destroy();
    }

    /** More → Files, pick a document: it is uploaded to the app server, pushed, and shown as a file bubble. */
    @Test
    public void sendFileUploadsItAndShowsFileBubble() throws Exception {
        ActivityController<ChatActivity> controller = openChat(Target.obtain(CAROL, CAROL, ChatType.CHAT));
        ChatActivity activity = controller.get();
        File doc = pickNotesFile(activity);

        ChatMessage sent = sentMessage();
        assertEquals(MessageType.FILE.ordinal(), (int) sent.getMessageType());
        VideoMessage file = new Gson().fromJson(sent.getContent(), VideoMessage.class);
        assertEquals("notes.txt", file.getFileName());
        String[] parts = file.getFileAbsolutePath().split("/");
        assertEquals(doc.length(), appServer.getFile(parts[parts.length - 2]).length);
        assertEquals(1, im.pendingFor(XmppConfig.head + CAROL));
        RecyclerView list = activity.findViewById(R.id.activity_chat_list);
        layout(list);
        assertNotNull(findBubble(list.getChildAt(0), FileBubbleView.class));
        controller.pause().stop().destroy();
    }

    /** More → Files in the open chat, and the chooser answers with a small document; returns that document. */
    private File pickNotesFile(ChatActivity activity) throws Exception {
        File doc = new File(app.getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("meeting at nine".getBytes("UTF-8"));
        }
        clickMore(activity, R.string.files);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        return doc;
    }

    /** A file that was uploaded but whose push failed goes out again from its bubble's resend button. */
    @Test
    public void failedFileIsResentFromItsBubble() throws Exception {
        ActivityController<ChatActivity> controller = openChat(Target.obtain(CAROL, CAROL, ChatType.CHAT));
        ChatActivity activity = controller.get();
        pickNotesFile(activity);
        ChatMessage sent = sentMessage();
        MessageCache.getInstance().updateMessageAndChatByRevAck(sent.getMessageId(), MessageStatus.FAILED.ordinal(), null);
        drainMessageCache();
        RecyclerView list = activity.findViewById(R.id.activity_chat_list);
        layout(list);
        list.getChildAt(0).findViewById(R.id.resend).performClick();

        drainMessageCache();
        waitFor(() -> im.pendingFor(XmppConfig.head + CAROL) == 2);
        controller.pause().stop().destroy();
    }

    /** More → Paint, draw a stroke (red, the first colour) and confirm: the drawing is saved, uploaded and pushed as an image. */
    @Test
    public void drawingBoardSendsDrawingAsImage() throws Exception {
        ActivityController<ChatActivity> controller = openChat(Target.obtain(CAROL, CAROL, ChatType.CHAT));
        ChatActivity activity = controller.get();
        clickMore(activity, R.string.paint);
        Intent paint = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<DrawingBoardActivity> boardController = Robolectric.buildActivity(DrawingBoardActivity.class, paint).setup();
        DrawingBoardActivity board = boardController.get();
        ViewGroup holder = board.findViewById(R.id.activity_drawing_draw_board_linear);
        waitFor(() -> holder.getChildCount() == 1);
        View canvas = holder.getChildAt(0);
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 50, 0));
        for (int x = 30; x <= 120; x += 10) {
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, x, MotionEvent.ACTION_MOVE, x, 50, 0));
        }
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 130, MotionEvent.ACTION_UP, 120, 50, 0));
        java.lang.reflect.Field f = canvas.getClass().getDeclaredField("drawingCanvas");
        f.setAccessible(true);
        ShadowLegacyCanvas drawing = Shadow.extract(f.get(canvas));
        assertTrue(drawing.hasDrawnPath());
        assertEquals(Color.RED, drawing.getDrawnPathPaint(drawing.getPathPaintHistoryCount() - 1).getColor());
        board.findViewById(R.id.activity_chat_photo_ensure).performClick();
        waitFor(board::isFinishing);
        Intent drawn = shadowOf(board).getResultIntent();
        String path = drawn.getStringExtra(DrawingBoardActivity.INTENT_FILE_NAME);
        assertTrue(new File(path).length() > 0);
        boardController.pause().stop().destroy();
        shadowOf(activity).receiveResult(paint, Activity.RESULT_OK, drawn);

        ChatMessage sent = sentMessage();
        assertEquals(MessageType.IMAGE.ordinal(), (int) sent.getMessageType());
        String[] parts = new Gson().fromJson(sent.getContent(), ImageMessage.class).getFileAbsolutePath().split("/");
        assertEquals(new File(path).length(), appServer.getFile(parts[parts.length - 2]).length);
        assertEquals(1, im.pendingFor(XmppConfig.head + CAROL));
        controller.pause().stop().destroy();
    }

    /** More → Background, tap the third picture: the chat shows that background when it comes back. */
    @Test
    public void pickChatBackgroundFromMorePanel() throws Exception {
        ActivityController<ChatActivity> controller = openChat(Target.obtain(CAROL, CAROL, ChatType.CHAT));
        ChatActivity activity = controller.get();
        clickMore(activity, R.string.background);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DownloadBgActivity.class.getName(), pick.getComponent().getClassName());
        controller.pause();
        ActivityController<DownloadBgActivity> bgController = Robolectric.buildActivity(DownloadBgActivity.class, pick).setup();
        DownloadBgActivity bg = bgController.get();
        RecyclerView grid = bg.findViewById(R.id.recycler_default_bg);
        layout(grid);
        grid.getChildAt(2).performClick();
        assertTrue(bg.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(bg).getResultCode(), shadowOf(bg).getResultIntent());
        bgController.pause().stop().destroy();
        controller.resume();
        ImageView background = activity.findViewById(R.id.activity_chat_background);
        assertEquals(R.mipmap.chat_bg_3, shadowOf(background.getDrawable()).getCreatedFromResId());
        controller.pause().stop().destroy();
    }

    /** Bob sends a picture: a tap on its bubble opens the large viewer, Full picture fetches it, All pictures opens the chat's pictures. */
    @Test
    public void receivedImageOpensInTheLargeViewer() throws Exception {
        ActivityController<ChatActivity> controller = openChat(Target.obtain(BOB, BOB, ChatType.CHAT));
        ChatActivity activity = controller.get();
        receivePictureFromBob();
        RecyclerView list = activity.findViewById(R.id.activity_chat_list);
        layout(list);
        findBubble(list.getChildAt(0), ImageBubbleView.class).findViewById(R.id.image).performClick();
        ActivityController<PhotoViewActivity> viewerController = Robolectric.buildActivity(PhotoViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        PhotoViewActivity viewer = viewerController.get();
        ViewPager pager = viewer.findViewById(R.id.activity_photo_view_pager);
        waitFor(() -> pager.getAdapter().getCount() == 1);
        layout(viewer.getWindow().getDecorView());
        View full = viewer.findViewById(R.id.activity_photo_view_full_image);
        assertEquals(View.VISIBLE, full.getVisibility());
        full.performClick();
        waitFor(() -> {
            drainMessageCache();
            LocalExtMessage local = LocalExtMessage.fromJson(Database.Tables.TABLE_CHAT_MESSAGE.queryByMessageId("b-pic").getLocalExt());
            return local != null && local.getLoad();
        });
        assertEquals(View.GONE, full.getVisibility());
        viewer.findViewById(R.id.activity_photo_view_browser).performClick();
        assertEquals(SelectChatFileActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        viewerController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    /** Two pictures in the chat, swiped on from the first to the later one: Full picture shows the fetched picture on the page in front. */
    @Test
    public void fullPictureShowsOnThePageInFront() throws Exception {
        ActivityController<ChatActivity> controller = openChat(Target.obtain(BOB, BOB, ChatType.CHAT));
        receivePictureFromBob();
        ChatMessage later = Database.Tables.TABLE_CHAT_MESSAGE.queryByMessageId("b-pic");
        later.setId(null);
        later.setMessageId("b-pic-2");
        Database.Tables.TABLE_CHAT_MESSAGE.insert(later);
        ActivityController<PhotoViewActivity> viewerController = Robolectric.buildActivity(PhotoViewActivity.class,
                new Intent(app, PhotoViewActivity.class).putExtra(PhotoViewActivity.TARGET, Target.obtain(BOB, BOB, ChatType.CHAT))
                        .putExtra(PhotoViewActivity.CURRENT_SELECT_MESSAGE_ID, "b-pic")).setup();
        PhotoViewActivity viewer = viewerController.get();
        ViewPager pager = viewer.findViewById(R.id.activity_photo_view_pager);
        waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() == 2);
        pager.setCurrentItem(1, false); // swiped on to the later picture
        layout(viewer.getWindow().getDecorView());
        ImageView inFront = pager.findViewWithTag(1).findViewById(R.id.item_photo_view_viewpager_zoom_image);
        ImageView beside = pager.findViewWithTag(0).findViewById(R.id.item_photo_view_viewpager_zoom_image);
        // the thumbnails' loads are stopped and the pages emptied, so only the full picture fills one
        Glide.clear(inFront);
        Glide.clear(beside);
        inFront.setImageDrawable(null);
        beside.setImageDrawable(null);
        viewer.findViewById(R.id.activity_photo_view_full_image).performClick();
        waitFor(() -> inFront.getDrawable() != null || beside.getDrawable() != null);
        assertNotNull(inFront.getDrawable());
        assertEquals(null, beside.getDrawable());
        viewerController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    /** Chat details, Pictures in this chat, Select, tick Bob's picture, Save: a copy lands in the phone's picture folder. */
    @Test
    public void savePictureFromChatPictures() throws Exception {
        Target bobTarget = Target.obtain(BOB, BOB, ChatType.CHAT);
        ActivityController<ChatActivity> controller = openChat(bobTarget);
        byte[] png = receivePictureFromBob();
        ActivityController<ChatDetailActivity> detailController = Robolectric.buildActivity(ChatDetailActivity.class,
                new Intent(app, ChatDetailActivity.class).putExtra("target", bobTarget)).setup();
        detailController.get().findViewById(R.id.activity_chat_detail_files).performClick();
        ActivityController<SelectChatFileActivity> galleryController = Robolectric.buildActivity(SelectChatFileActivity.class,
                shadowOf(detailController.get()).getNextStartedActivity()).setup();
        SelectChatFileActivity gallery = galleryController.get();
        RecyclerView grid = gallery.findViewById(R.id.activity_select_chat_file_recyclerview);
        layout(grid);
        assertEquals(1, grid.getAdapter().getItemCount());
        gallery.findViewById(R.id.right_text).performClick();
        View buttons = gallery.findViewById(R.id.activity_select_chat_file_ll);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        layout(grid);
        grid.getChildAt(0).findViewById(R.id.activity_select_chat_file_item_img_check).performClick();
        gallery.findViewById(R.id.activity_select_chat_file_save).performClick();
        File folder = new File(FilePathConstant.PHOTO_SAVE_PATH);
        waitFor(() -> {
            File[] saved = folder.listFiles();
            for (int i = 0; saved != null && i < saved.length; i++) {
                if (saved[i].getName().endsWith(".jpg") && saved[i].length() == png.length) return true;
            }
            return false;
        });
        // The screen leaves selection mode a second after saving.
        waitFor(() -> buttons.getVisibility() == View.GONE);
        galleryController.pause().stop().destroy();
        detailController.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    /** Two pictures Alice sent to Bob, kept on the phone: tick both, Save: both land in the phone's picture folder. */
    @Test
    public void saveTwoSentPicturesFromChatPictures() throws Exception {
        Target bobTarget = Target.obtain(BOB, BOB, ChatType.CHAT);
        for (String name : new String[]{"sent-a.png", "sent-b.png"}) {
            File file = new File(app.getCacheDir(), name);
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            ChatMessage picture = new ChatMessage();
            picture.setMessageId(name);
            picture.setChatType(ChatType.CHAT.ordinal());
            picture.setChatTel(BOB);
            picture.setMessageType(MessageType.IMAGE.ordinal());
            picture.setSender(ALICE);
            picture.setContent(new Gson().toJson(new ImageMessage().setWidth(40).setHeight(30)));
            picture.setLocalExt(new LocalExtMessage().setPath(file.getAbsolutePath()).toJson());
            Database.Tables.TABLE_CHAT_MESSAGE.insert(picture);
        }
        ActivityController<SelectChatFileActivity> galleryController = Robolectric.buildActivity(SelectChatFileActivity.class,
                new Intent(app, SelectChatFileActivity.class).putExtra("target", bobTarget)).setup();
        SelectChatFileActivity gallery = galleryController.get();
        RecyclerView grid = gallery.findViewById(R.id.activity_select_chat_file_recyclerview);
        layout(grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        gallery.findViewById(R.id.right_text).performClick();
        layout(grid);
        grid.getChildAt(0).findViewById(R.id.activity_select_chat_file_item_img_check).performClick();
        grid.getChildAt(1).findViewById(R.id.activity_select_chat_file_item_img_check).performClick();
        gallery.findViewById(R.id.activity_select_chat_file_save).performClick();
        View buttons = gallery.findViewById(R.id.activity_select_chat_file_ll);
        // The screen leaves selection mode a second after saving.
        waitFor(() -> buttons.getVisibility() == View.GONE);
        assertTrue(new File(FilePathConstant.PHOTO_SAVE_PATH, "sent-a.png").exists());
        assertTrue(new File(FilePathConstant.PHOTO_SAVE_PATH, "sent-b.png").exists());
        galleryController.pause().stop().destroy();
    }

    /** Bob sends Alice a picture kept on the app server; returns the picture's bytes. */
    private byte[] receivePictureFromBob() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = appServer.putFile("pic.png", "image/png", png.toByteArray());
        ChatMessage picture = new ChatMessage();
        picture.setMessageId("b-pic");
        picture.setChatType(ChatType.CHAT.ordinal());
        picture.setChatTel(BOB);
        picture.setMessageType(MessageType.IMAGE.ordinal());
        picture.setSender(BOB);
        picture.setContent(new Gson().toJson(new ImageMessage().setFileAbsolutePath(url).setFileThumbnailPath(url).setWidth(40).setHeight(30)));
        XmppManager bob = new XmppManager(Robolectric.buildService(XmppManagerTest.RecordingService.class).create().get());
        bob.onLogin("127.0.0.1", BOB, "tokenB", "device-2", false);
        waitFor(() -> im.isOnline(XmppConfig.head + BOB));
        bob.sendMessage("b-pic", MessageUtils.toJson(picture), ALICE, false);
        waitFor(() -> {
            drainMessageCache();
            return MessageCache.getInstance().getList().size() == 1;
        });
        bob.onLogout();
        waitFor(() -> !im.isOnline(XmppConfig.head + BOB));
        return png.toByteArray();
    }

    private ActivityController<ChatActivity> openChat(Target target) {
        return Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("target", target)).setup();
    }

    /** Opens the "more" panel and taps the item with this label. */
    private static void clickMore(ChatActivity activity, int label) {
        activity.findViewById(R.id.plus).performClick();
        layout(activity.getWindow().getDecorView());
        MoreCard card = findCard(activity.findViewById(R.id.activity_chat_more), activity.getString(label));
        card.findViewById(R.id.picture).performClick();
    }

    private static MoreCard findCard(View view, String label) {
        if (view instanceof MoreCard && label.equals(((TextView) view.findViewById(R.id.text)).getText().toString())) {
            return (MoreCard) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MoreCard found = findCard(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The one message of this chat once the server has acked it. */
    private static ChatMessage sentMessage() throws Exception {
        drainMessageCache();
        waitFor(() -> MessageCache.getInstance().getList().size() == 1
                && MessageCache.getInstance().getList().get(0).getStatus() == MessageStatus.SUCCEED.ordinal());
        return MessageCache.getInstance().getList().get(0);
    }

    /** Puts a picture where the image loader keeps what it downloaded from this URL. */
    private void cacheImage(String url) throws Exception {
        File folder = new File(app.getCacheDir(), "simple_image");
        folder.mkdirs();
        StringBuilder name = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
            name.append(String.format("%02x", b));
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name.toString()))) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
