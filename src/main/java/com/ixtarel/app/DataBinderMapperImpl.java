/*
 * Maps Android layout resource ids and view tags to the matching data-binding classes for 54
 * layouts, and maps 50 binding property ids to their names. A caller passes an R.layout id and a
 * root view to getDataBinder. The id goes through INTERNAL_LAYOUT_ID_LOOKUP to a local constant
 * from 1 to 54, a switch picks that layout's case, and the view's tag must equal its
 * "layout/<name>_0" string before a BindingImpl is built. getLayoutId runs the other way, from tag
 * to R.layout id through LayoutTagLookup, and convertBrIdToString reads BrIdLookup. All tables
 * fill in static initializers, so no setup call is needed.
 */
package com.ixtarel.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.ixtarel.app.databinding.ActivityBuyExtraNotesBindingImpl;
import com.ixtarel.app.databinding.ActivityBuySubscriptionBindingImpl;
import com.ixtarel.app.databinding.ActivityChatBindingImpl;
import com.ixtarel.app.databinding.ActivityEditAnswerBindingImpl;
import com.ixtarel.app.databinding.ActivityHelpCenterBindingImpl;
import com.ixtarel.app.databinding.ActivityMultiSelectBindingImpl;
import com.ixtarel.app.databinding.ActivityYourLikesBindingImpl;
import com.ixtarel.app.databinding.AnswerEditListItemBindingImpl;
import com.ixtarel.app.databinding.AnswerLayoutBindingImpl;
import com.ixtarel.app.databinding.AnswerListActivityItemBindingImpl;
import com.ixtarel.app.databinding.AnswerListItemBindingImpl;
import com.ixtarel.app.databinding.BuyNotesDialogBindingImpl;
import com.ixtarel.app.databinding.BuySubscriptionDialogBindingImpl;
import com.ixtarel.app.databinding.ChatOwnMessageBindingImpl;
import com.ixtarel.app.databinding.ChatPartnerMessageBindingImpl;
import com.ixtarel.app.databinding.ChatServerMessageBottomBindingImpl;
import com.ixtarel.app.databinding.ChatServerMessageTopBindingImpl;
import com.ixtarel.app.databinding.ChatTypeAudioBindingImpl;
import com.ixtarel.app.databinding.ChatTypeServerBindingImpl;
import com.ixtarel.app.databinding.DialogInterestedInBindingImpl;
import com.ixtarel.app.databinding.EditAnswerDialogBindingImpl;
import com.ixtarel.app.databinding.EmptyListItemBindingImpl;
import com.ixtarel.app.databinding.FragmentGeneralInfoBindingImpl;
import com.ixtarel.app.databinding.FragmentInvitesBindingImpl;
import com.ixtarel.app.databinding.FragmentMatchesBindingImpl;
import com.ixtarel.app.databinding.FragmentMatchesViewBindingImpl;
import com.ixtarel.app.databinding.FragmentMenuBindingImpl;
import com.ixtarel.app.databinding.FragmentMultiSelectBindingImpl;
import com.ixtarel.app.databinding.FragmentProfileBindingImpl;
import com.ixtarel.app.databinding.FragmentWorkBindingImpl;
import com.ixtarel.app.databinding.GeneralInfoProfileViewBindingImpl;
import com.ixtarel.app.databinding.HeaderViewLikesYouBindingImpl;
import com.ixtarel.app.databinding.InvitesHeaderViewBindingImpl;
import com.ixtarel.app.databinding.LikeYouItemBindingImpl;
import com.ixtarel.app.databinding.LikesReceievdMatchesBindingImpl;
import com.ixtarel.app.databinding.LinkedListViewHolderBindingImpl;
import com.ixtarel.app.databinding.LinkedViewItemBindingImpl;
import com.ixtarel.app.databinding.MatchesItemViewBindingImpl;
import com.ixtarel.app.databinding.MenuItemLayoutBindingImpl;
import com.ixtarel.app.databinding.MultiSelectListItemBindingImpl;
import com.ixtarel.app.databinding.MySubscriptionDialogBindingImpl;
import com.ixtarel.app.databinding.ProgressInviteHeaderBindingImpl;
import com.ixtarel.app.databinding.ProgressViewBottomBindingImpl;
import com.ixtarel.app.databinding.ProgressViewHorizontalBindingImpl;
import com.ixtarel.app.databinding.ProgressViewVerticalBindingImpl;
import com.ixtarel.app.databinding.RateTheAppDialogBindingImpl;
import com.ixtarel.app.databinding.ReportBottomLayoutBindingImpl;
import com.ixtarel.app.databinding.ReportHeaderLayoutBindingImpl;
import com.ixtarel.app.databinding.ReportListItemLayoutBindingImpl;
import com.ixtarel.app.databinding.SendAudioDialogBindingImpl;
import com.ixtarel.app.databinding.SendInviteDialogBindingImpl;
import com.ixtarel.app.databinding.SendReplyDialogBindingImpl;
import com.ixtarel.app.databinding.WorkInfoProfileViewBindingImpl;
import com.ixtarel.app.databinding.YourLikesItemBindingImpl;

/**
 * Extends the library's DataBinderMapper, which is what lets the data binding runtime call the
 * overridden methods below with layout ids, views and tags. The class keeps no instance state:
 * every table it reads is static and filled once when the class or its nested lookup classes load.
 * As a result, any number of instances return the same answers, and all lookups can run without a
 * setup call.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
                /**
                 * The local layout constants run from 1 to 54 with no gaps and no repeats, and
                 * each one names exactly one layout. They must stay above zero, because
                 * getDataBinder treats a lookup result of 0 as "layout not handled here". A new
                 * layout would need the next free number, a put into INTERNAL_LAYOUT_ID_LOOKUP, a
                 * switch case and a tag entry in LayoutTagLookup.
                 */
                private static final int LAYOUT_ACTIVITYBUYEXTRANOTES = 1;

                /**
                 * Like the others, this value serves only as a switch key inside getDataBinder,
                 * after INTERNAL_LAYOUT_ID_LOOKUP has turned the real R.layout id into it. Outside
                 * this class the real resource id is still the one callers use.
                 */
                private static final int LAYOUT_ACTIVITYBUYSUBSCRIPTION = 2;

                private static final int LAYOUT_ACTIVITYCHAT = 3;

                private static final int LAYOUT_ACTIVITYEDITANSWER = 4;

                private static final int LAYOUT_ACTIVITYHELPCENTER = 5;

                private static final int LAYOUT_ACTIVITYMULTISELECT = 6;

                private static final int LAYOUT_ACTIVITYYOURLIKES = 7;

                private static final int LAYOUT_ANSWEREDITLISTITEM = 8;

                private static final int LAYOUT_ANSWERLAYOUT = 9;

                private static final int LAYOUT_ANSWERLISTACTIVITYITEM = 10;

                private static final int LAYOUT_ANSWERLISTITEM = 11;

                private static final int LAYOUT_BUYNOTESDIALOG = 12;

                private static final int LAYOUT_BUYSUBSCRIPTIONDIALOG = 13;

                /**
                 * The chat message layouts (own, partner, server bottom and server top) each get
                 * their own number. Because of that, a view from one of them cannot reach the
                 * switch case of another, even though the layouts look alike.
                 */
                private static final int LAYOUT_CHATOWNMESSAGE = 14;

                private static final int LAYOUT_CHATPARTNERMESSAGE = 15;

                private static final int LAYOUT_CHATSERVERMESSAGEBOTTOM = 16;

                private static final int LAYOUT_CHATSERVERMESSAGETOP = 17;

                private static final int LAYOUT_CHATTYPEAUDIO = 18;

                private static final int LAYOUT_CHATTYPESERVER = 19;

                private static final int LAYOUT_DIALOGINTERESTEDIN = 20;

                private static final int LAYOUT_EDITANSWERDIALOG = 21;

                private static final int LAYOUT_EMPTYLISTITEM = 22;

                private static final int LAYOUT_FRAGMENTGENERALINFO = 23;

                private static final int LAYOUT_FRAGMENTINVITES = 24;

                private static final int LAYOUT_FRAGMENTMATCHES = 25;

                private static final int LAYOUT_FRAGMENTMATCHESVIEW = 26;

                private static final int LAYOUT_FRAGMENTMENU = 27;

                private static final int LAYOUT_FRAGMENTMULTISELECT = 28;

                private static final int LAYOUT_FRAGMENTPROFILE = 29;

                /**
                 * fragment_work takes 30 and work_info_profile_view takes 53. The numbers follow
                 * the alphabetical order of the layout names, not any grouping by screen, so
                 * related layouts can sit far apart.
                 */
                private static final int LAYOUT_FRAGMENTWORK = 30;

                private static final int LAYOUT_GENERALINFOPROFILEVIEW = 31;

                private static final int LAYOUT_HEADERVIEWLIKESYOU = 32;

                private static final int LAYOUT_INVITESHEADERVIEW = 33;

                private static final int LAYOUT_LIKEYOUITEM = 34;

                private static final int LAYOUT_LIKESRECEIEVDMATCHES = 35;

                private static final int LAYOUT_LINKEDLISTVIEWHOLDER = 36;

                private static final int LAYOUT_LINKEDVIEWITEM = 37;

                private static final int LAYOUT_MATCHESITEMVIEW = 38;

                private static final int LAYOUT_MENUITEMLAYOUT = 39;

                private static final int LAYOUT_MULTISELECTLISTITEM = 40;

                private static final int LAYOUT_MYSUBSCRIPTIONDIALOG = 41;

                private static final int LAYOUT_PROGRESSINVITEHEADER = 42;

                private static final int LAYOUT_PROGRESSVIEWBOTTOM = 43;

                private static final int LAYOUT_PROGRESSVIEWHORIZONTAL = 44;

                private static final int LAYOUT_PROGRESSVIEWVERTICAL = 45;

                private static final int LAYOUT_RATETHEAPPDIALOG = 46;

                private static final int LAYOUT_REPORTBOTTOMLAYOUT = 47;

                private static final int LAYOUT_REPORTHEADERLAYOUT = 48;

                private static final int LAYOUT_REPORTLISTITEMLAYOUT = 49;

                private static final int LAYOUT_SENDAUDIODIALOG = 50;

                private static final int LAYOUT_SENDINVITEDIALOG = 51;

                private static final int LAYOUT_SENDREPLYDIALOG = 52;

                private static final int LAYOUT_WORKINFOPROFILEVIEW = 53;

                /**
                 * 54 is the highest constant, and it matches the capacity hint of 54 given to
                 * INTERNAL_LAYOUT_ID_LOOKUP and to the tag map in LayoutTagLookup.
                 */
                private static final int LAYOUT_YOURLIKESITEM = 54;

                // Maps R.layout ids to the local layout constants above
                public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(54);

                static {
                                // The static block fills the table once, when the class loads and
                                // before any getDataBinder call can read it. Each put pairs a
                                // resource id with the local constant of the same name. If a
                                // layout's put were missing, SparseIntArray.get would return its
                                // default 0, and getDataBinder would silently return null for that
                                // layout instead of failing.
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_buy_extra_notes, LAYOUT_ACTIVITYBUYEXTRANOTES);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_buy_subscription, LAYOUT_ACTIVITYBUYSUBSCRIPTION);
                                // Worked example: R.layout.activity_chat is stored here with value
                                // 3. getDataBinder then reads 3, enters the LAYOUT_ACTIVITYCHAT
                                // case, checks that the view's tag is "layout/activity_chat_0",
                                // and on a match returns a new ActivityChatBindingImpl.
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chat, LAYOUT_ACTIVITYCHAT);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_answer, LAYOUT_ACTIVITYEDITANSWER);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_help_center, LAYOUT_ACTIVITYHELPCENTER);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_multi_select, LAYOUT_ACTIVITYMULTISELECT);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_your_likes, LAYOUT_ACTIVITYYOURLIKES);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.answer_edit_list_item, LAYOUT_ANSWEREDITLISTITEM);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.answer_layout, LAYOUT_ANSWERLAYOUT);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.answer_list_activity_item, LAYOUT_ANSWERLISTACTIVITYITEM);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.answer_list_item, LAYOUT_ANSWERLISTITEM);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.buy_notes_dialog, LAYOUT_BUYNOTESDIALOG);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.buy_subscription_dialog, LAYOUT_BUYSUBSCRIPTIONDIALOG);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_own_message, LAYOUT_CHATOWNMESSAGE);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_partner_message, LAYOUT_CHATPARTNERMESSAGE);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_server_message_bottom, LAYOUT_CHATSERVERMESSAGEBOTTOM);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_server_message_top, LAYOUT_CHATSERVERMESSAGETOP);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_type_audio, LAYOUT_CHATTYPEAUDIO);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.chat_type_server, LAYOUT_CHATTYPESERVER);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_interested_in, LAYOUT_DIALOGINTERESTEDIN);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_answer_dialog, LAYOUT_EDITANSWERDIALOG);
                                // empty_list_item is registered like every other layout, so it
                                // also needs a tagged root view before it can be bound.
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_list_item, LAYOUT_EMPTYLISTITEM);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_general_info, LAYOUT_FRAGMENTGENERALINFO);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invites, LAYOUT_FRAGMENTINVITES);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_matches, LAYOUT_FRAGMENTMATCHES);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_matches_view, LAYOUT_FRAGMENTMATCHESVIEW);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_menu, LAYOUT_FRAGMENTMENU);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_multi_select, LAYOUT_FRAGMENTMULTISELECT);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_work, LAYOUT_FRAGMENTWORK);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.general_info_profile_view, LAYOUT_GENERALINFOPROFILEVIEW);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_view_likes_you, LAYOUT_HEADERVIEWLIKESYOU);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invites_header_view, LAYOUT_INVITESHEADERVIEW);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.like_you_item, LAYOUT_LIKEYOUITEM);
                                // The key is written exactly as the resource name spells it. The
                                // same spelling appears in the tag string and in the binding class
                                // name, and all three must agree for a lookup to succeed.
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.likes_receievd_matches, LAYOUT_LIKESRECEIEVDMATCHES);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.linked_list_view_holder, LAYOUT_LINKEDLISTVIEWHOLDER);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.linked_view_item, LAYOUT_LINKEDVIEWITEM);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.matches_item_view, LAYOUT_MATCHESITEMVIEW);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menu_item_layout, LAYOUT_MENUITEMLAYOUT);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.multi_select_list_item, LAYOUT_MULTISELECTLISTITEM);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_subscription_dialog, LAYOUT_MYSUBSCRIPTIONDIALOG);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_invite_header, LAYOUT_PROGRESSINVITEHEADER);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_view_bottom, LAYOUT_PROGRESSVIEWBOTTOM);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_view_horizontal, LAYOUT_PROGRESSVIEWHORIZONTAL);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_view_vertical, LAYOUT_PROGRESSVIEWVERTICAL);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rate_the_app_dialog, LAYOUT_RATETHEAPPDIALOG);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_bottom_layout, LAYOUT_REPORTBOTTOMLAYOUT);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_header_layout, LAYOUT_REPORTHEADERLAYOUT);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.report_list_item_layout, LAYOUT_REPORTLISTITEMLAYOUT);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.send_audio_dialog, LAYOUT_SENDAUDIODIALOG);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.send_invite_dialog, LAYOUT_SENDINVITEDIALOG);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.send_reply_dialog, LAYOUT_SENDREPLYDIALOG);
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.work_info_profile_view, LAYOUT_WORKINFOPROFILEVIEW);
                                // This is the last of the 54 puts, one for each local constant, so
                                // no constant is left unreachable from a resource id.
                                INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.your_likes_item, LAYOUT_YOURLIKESITEM);
                }

                /**
                 * Builds the binding object for one inflated layout root. The call flows: resource
                 * id → local constant through INTERNAL_LAYOUT_ID_LOOKUP → a tag check on the view
                 * → the constructor of the matching BindingImpl, which receives the same component
                 * and view. It returns null for ids this mapper does not know, and throws when the
                 * id is known but the view's tag is missing or belongs to another layout.
                 */
                @Override
                public ViewDataBinding getDataBinder(DataBindingComponent mapper, View view,
                                                                                 int layoutId) {
                                // SparseIntArray.get with one argument returns 0 for a missing
                                // key. Any resource id that is not one of the 54 registered
                                // layouts therefore yields 0 here rather than an exception.
                                int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
                                // Because the local constants start at 1, the test "greater than
                                // zero" separates registered layouts from unknown ones. An unknown
                                // id skips both the tag read and the switch, and falls through to
                                // the final null.
                                if(localizedLayoutId > 0) {
                                                // The root view's tag carries the layout identity
                                                // string, for example "layout/fragment_menu_0". It
                                                // is read once and compared in every case below, so
                                                // the view must have been tagged before this call.
                                                final Object tag = view.getTag();
                                                // A registered layout with an untagged root view is
                                                // treated as an error, not as "unknown". The
                                                // RuntimeException stops the call before any binding
                                                // class is built.
                                                if(tag == null) {
                                                                throw new RuntimeException("view must have a tag");
                                                }
                                                // Every case either returns a new binding or throws,
                                                // so no case falls through into the next. Since the
                                                // lookup only holds the values 1 to 54 and every one
                                                // of them has a case, the switch body is always left
                                                // from inside a case for a registered id.
                                                switch(localizedLayoutId) {
                                                                // Each case follows the same pattern: compare the
                                                                // tag with the layout's own string, build that
                                                                // layout's BindingImpl on a match, otherwise throw
                                                                // with the received tag in the message.
                                                                case  LAYOUT_ACTIVITYBUYEXTRANOTES: {
                                                                                // The literal is the receiver of equals, so the
                                                                                // comparison is made by String.equals on the tag. A
                                                                                // tag that is not a String, or is a String with
                                                                                // another value, is unequal and reaches the throw
                                                                                // below.
                                                                                if ("layout/activity_buy_extra_notes_0".equals(tag)) {
                                                                                                // Both arguments go straight to the binding
                                                                                                // constructor. This mapper keeps no reference to the
                                                                                                // view or to the binding afterward, so each call
                                                                                                // returns a new object.
                                                                                                return new ActivityBuyExtraNotesBindingImpl(mapper, view);
                                                                                }
                                                                                // The message joins the received tag by string
                                                                                // concatenation, which calls the tag's toString.
                                                                                // That makes a tag from the wrong layout, such as
                                                                                // "layout/activity_chat_0", show up in the exception
                                                                                // text.
                                                                                throw new IllegalArgumentException("The tag for activity_buy_extra_notes is invalid. Received: " + tag);
                                                                }
                                                                case  LAYOUT_ACTIVITYBUYSUBSCRIPTION: {
                                                                                if ("layout/activity_buy_subscription_0".equals(tag)) {
                                                                                                return new ActivityBuySubscriptionBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for activity_buy_subscription is invalid. Received: " + tag);
                                                                }
                                                                // This case is the one reached in the activity_chat
                                                                // example traced at the table above, through
                                                                // constant 3.
                                                                case  LAYOUT_ACTIVITYCHAT: {
                                                                                if ("layout/activity_chat_0".equals(tag)) {
                                                                                                return new ActivityChatBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
                                                                }
                                                                case  LAYOUT_ACTIVITYEDITANSWER: {
                                                                                if ("layout/activity_edit_answer_0".equals(tag)) {
                                                                                                return new ActivityEditAnswerBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for activity_edit_answer is invalid. Received: " + tag);
                                                                }
                                                                case  LAYOUT_ACTIVITYHELPCENTER: {
                                                                                if ("layout/activity_help_center_0".equals(tag)) {
                                                                                                return new ActivityHelpCenterBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for activity_help_center is invalid. Received: " + tag);
                                                                }
                                                                case  LAYOUT_ACTIVITYMULTISELECT: {
                                                                                if ("layout/activity_multi_select_0".equals(tag)) {
                                                                                                return new ActivityMultiSelectBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for activity_multi_select is invalid. Received: " + tag);
                                                                }
                                                                case  LAYOUT_ACTIVITYYOURLIKES: {
                                                                                if ("layout/activity_your_likes_0".equals(tag)) {
                                                                                                return new ActivityYourLikesBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for activity_your_likes is invalid. Received: " + tag);
                                                                }
                                                                // answer_edit_list_item, answer_layout,
                                                                // answer_list_activity_item and answer_list_item
                                                                // each have their own case and tag. A root view from
                                                                // one of them is rejected by the others even though
                                                                // the names are close.
                                                                case  LAYOUT_ANSWEREDITLISTITEM: {
                                                                                if ("layout/answer_edit_list_item_0".equals(tag)) {
                                                                                                return new AnswerEditListItemBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for answer_edit_list_item is invalid. Received: " + tag);
                                                                }
                                                                case  LAYOUT_ANSWERLAYOUT: {
                                                                                if ("layout/answer_layout_0".equals(tag)) {
                                                                                                return new AnswerLayoutBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for answer_layout is invalid. Received: " + tag);
                                                                }
                                                                case  LAYOUT_ANSWERLISTACTIVITYITEM: {
                                                                                if ("layout/answer_list_activity_item_0".equals(tag)) {
                                                                                                return new AnswerListActivityItemBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for answer_list_activity_item is invalid. Received: " + tag);
                                                                }
                                                                case  LAYOUT_ANSWERLISTITEM: {
                                                                                if ("layout/answer_list_item_0".equals(tag)) {
                                                                                                return new AnswerListItemBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for answer_list_item is invalid. Received: " + tag);
                                                                }
                                                                // The dialog layouts are handled like activities and
                                                                // fragments: the tag string, not the kind of screen,
                                                                // decides the match.
                                                                case  LAYOUT_BUYNOTESDIALOG: {
                                                                                if ("layout/buy_notes_dialog_0".equals(tag)) {
                                                                                                return new BuyNotesDialogBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for buy_notes_dialog is invalid. Received: " + tag);
                                                                }
                                                                case  LAYOUT_BUYSUBSCRIPTIONDIALOG: {
                                                                                if ("layout/buy_subscription_dialog_0".equals(tag)) {
                                                                                                return new BuySubscriptionDialogBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for buy_subscription_dialog is invalid. Received: " + tag);
                                                                }
                                                                case  LAYOUT_CHATOWNMESSAGE: {
                                                                                if ("layout/chat_own_message_0".equals(tag)) {
                                                                                                return new ChatOwnMessageBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for chat_own_message is invalid. Received: " + tag);
                                                                }
                                                                case  LAYOUT_CHATPARTNERMESSAGE: {
                                                                                if ("layout/chat_partner_message_0".equals(tag)) {
                                                                                                return new ChatPartnerMessageBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for chat_partner_message is invalid. Received: " + tag);
                                                                }
                                                                // The bottom and top server message layouts differ
                                                                // only in the suffix of their tag and class names.
                                                                // Swapping them would build the wrong binding for
                                                                // the view, so each tag must stay paired with its
                                                                // own layout.
                                                                case  LAYOUT_CHATSERVERMESSAGEBOTTOM: {
                                                                                if ("layout/chat_server_message_bottom_0".equals(tag)) {
                                                                                                return new ChatServerMessageBottomBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for chat_server_message_bottom is invalid. Received: " + tag);
                                                                }
                                                                case  LAYOUT_CHATSERVERMESSAGETOP: {
                                                                                if ("layout/chat_server_message_top_0".equals(tag)) {
                                                                                                return new ChatServerMessageTopBindingImpl(mapper, view);
                                                                                }
                                                                                throw new IllegalArgumentException("The tag for chat_server_message_top is invalid. Received: " + tag);
                                                                }
                                            // From here on the cases are written without braces
                                            // around their bodies. Each body still ends in a
                                            // return or a throw, so control never falls through
                                            // into the next case.
                                            case LAYOUT_CHATTYPEAUDIO:
                                                if ("layout/chat_type_audio_0".equals(tag)) {
                                                    return new ChatTypeAudioBindingImpl(mapper, view);
                                                }

                                                // Reached when the tag is anything other than
                                                // "layout/chat_type_audio_0". Examples are a tag
                                                // from chat_type_server or an object that is not a
                                                // String.
                                                throw new IllegalArgumentException("The tag for chat_type_audio is invalid. Received: " + tag);
                                            case LAYOUT_CHATTYPESERVER:
                                                if ("layout/chat_type_server_0".equals(tag)) {
                                                    return new ChatTypeServerBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for chat_type_server is invalid. Received: " + tag);
                                            // dialog_interested_in maps to constant 20. Its tag
                                            // string and its binding class name follow the same
                                            // spelling as the resource.
                                            case LAYOUT_DIALOGINTERESTEDIN:
                                                if ("layout/dialog_interested_in_0".equals(tag)) {
                                                    return new DialogInterestedInBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for dialog_interested_in is invalid. Received: " + tag);
                                            case LAYOUT_EDITANSWERDIALOG:
                                                if ("layout/edit_answer_dialog_0".equals(tag)) {
                                                    return new EditAnswerDialogBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for edit_answer_dialog is invalid. Received: " + tag);
                                            // empty_list_item goes through the same tag check as
                                            // any full screen, so even an empty placeholder row
                                            // needs its tagged root view.
                                            case LAYOUT_EMPTYLISTITEM:
                                                if ("layout/empty_list_item_0".equals(tag)) {
                                                    return new EmptyListItemBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for empty_list_item is invalid. Received: " + tag);
                                            case LAYOUT_FRAGMENTGENERALINFO:
                                                if ("layout/fragment_general_info_0".equals(tag)) {
                                                    return new FragmentGeneralInfoBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for fragment_general_info is invalid. Received: " + tag);
                                            case LAYOUT_FRAGMENTINVITES:
                                                if ("layout/fragment_invites_0".equals(tag)) {
                                                    return new FragmentInvitesBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for fragment_invites is invalid. Received: " + tag);
                                            case LAYOUT_FRAGMENTMATCHES:
                                                if ("layout/fragment_matches_0".equals(tag)) {
                                                    return new FragmentMatchesBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for fragment_matches is invalid. Received: " + tag);
                                            // fragment_matches_view and fragment_matches are
                                            // separate layouts with separate constants (26 and
                                            // 25). Their tag strings differ only by the "_view"
                                            // part.
                                            case LAYOUT_FRAGMENTMATCHESVIEW:
                                                if ("layout/fragment_matches_view_0".equals(tag)) {
                                                    return new FragmentMatchesViewBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for fragment_matches_view is invalid. Received: " + tag);
                                            case LAYOUT_FRAGMENTMENU:
                                                if ("layout/fragment_menu_0".equals(tag)) {
                                                    return new FragmentMenuBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for fragment_menu is invalid. Received: " + tag);
                                            case LAYOUT_FRAGMENTMULTISELECT:
                                                if ("layout/fragment_multi_select_0".equals(tag)) {
                                                    return new FragmentMultiSelectBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for fragment_multi_select is invalid. Received: " + tag);
                                            case LAYOUT_FRAGMENTPROFILE:
                                                if ("layout/fragment_profile_0".equals(tag)) {
                                                    return new FragmentProfileBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
                                            case LAYOUT_FRAGMENTWORK:
                                                if ("layout/fragment_work_0".equals(tag)) {
                                                    return new FragmentWorkBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for fragment_work is invalid. Received: " + tag);
                                            case LAYOUT_GENERALINFOPROFILEVIEW:
                                                if ("layout/general_info_profile_view_0".equals(tag)) {
                                                    return new GeneralInfoProfileViewBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for general_info_profile_view is invalid. Received: " + tag);
                                            // header_view_likes_you, like_you_item and
                                            // likes_receievd_matches are three separate entries.
                                            // Each one is checked only against its own tag string.
                                            case LAYOUT_HEADERVIEWLIKESYOU:
                                                if ("layout/header_view_likes_you_0".equals(tag)) {
                                                    return new HeaderViewLikesYouBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for header_view_likes_you is invalid. Received: " + tag);
                                            case LAYOUT_INVITESHEADERVIEW:
                                                if ("layout/invites_header_view_0".equals(tag)) {
                                                    return new InvitesHeaderViewBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for invites_header_view is invalid. Received: " + tag);
                                            case LAYOUT_LIKEYOUITEM:
                                                if ("layout/like_you_item_0".equals(tag)) {
                                                    return new LikeYouItemBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for like_you_item is invalid. Received: " + tag);
                                            // The tag literal repeats the resource's own spelling
                                            // "receievd". It must stay identical to the
                                            // LayoutTagLookup key and to the resource name for the
                                            // match to succeed.
                                            case LAYOUT_LIKESRECEIEVDMATCHES:
                                                if ("layout/likes_receievd_matches_0".equals(tag)) {
                                                    return new LikesReceievdMatchesBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for likes_receievd_matches is invalid. Received: " + tag);
                                            // linked_list_view_holder and linked_view_item are
                                            // separate layouts, with constants 36 and 37.
                                            case LAYOUT_LINKEDLISTVIEWHOLDER:
                                                if ("layout/linked_list_view_holder_0".equals(tag)) {
                                                    return new LinkedListViewHolderBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for linked_list_view_holder is invalid. Received: " + tag);
                                            case LAYOUT_LINKEDVIEWITEM:
                                                if ("layout/linked_view_item_0".equals(tag)) {
                                                    return new LinkedViewItemBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for linked_view_item is invalid. Received: " + tag);
                                            case LAYOUT_MATCHESITEMVIEW:
                                                if ("layout/matches_item_view_0".equals(tag)) {
                                                    return new MatchesItemViewBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for matches_item_view is invalid. Received: " + tag);
                                            case LAYOUT_MENUITEMLAYOUT:
                                                if ("layout/menu_item_layout_0".equals(tag)) {
                                                    return new MenuItemLayoutBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for menu_item_layout is invalid. Received: " + tag);
                                            case LAYOUT_MULTISELECTLISTITEM:
                                                if ("layout/multi_select_list_item_0".equals(tag)) {
                                                    return new MultiSelectListItemBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for multi_select_list_item is invalid. Received: " + tag);
                                            case LAYOUT_MYSUBSCRIPTIONDIALOG:
                                                if ("layout/my_subscription_dialog_0".equals(tag)) {
                                                    return new MySubscriptionDialogBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for my_subscription_dialog is invalid. Received: " + tag);
                                            // progress_invite_header and the three progress_view
                                            // layouts each have a distinct tag. A progress view
                                            // inflated from one variant only binds through its own
                                            // case.
                                            case LAYOUT_PROGRESSINVITEHEADER:
                                                if ("layout/progress_invite_header_0".equals(tag)) {
                                                    return new ProgressInviteHeaderBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for progress_invite_header is invalid. Received: " + tag);
                                            case LAYOUT_PROGRESSVIEWBOTTOM:
                                                if ("layout/progress_view_bottom_0".equals(tag)) {
                                                    return new ProgressViewBottomBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for progress_view_bottom is invalid. Received: " + tag);
                                            case LAYOUT_PROGRESSVIEWHORIZONTAL:
                                                if ("layout/progress_view_horizontal_0".equals(tag)) {
                                                    return new ProgressViewHorizontalBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for progress_view_horizontal is invalid. Received: " + tag);
                                            // The vertical and horizontal progress layouts differ
                                            // only in the last word of their tags.
                                            case LAYOUT_PROGRESSVIEWVERTICAL:
                                                if ("layout/progress_view_vertical_0".equals(tag)) {
                                                    return new ProgressViewVerticalBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for progress_view_vertical is invalid. Received: " + tag);
                                            case LAYOUT_RATETHEAPPDIALOG:
                                                if ("layout/rate_the_app_dialog_0".equals(tag)) {
                                                    return new RateTheAppDialogBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for rate_the_app_dialog is invalid. Received: " + tag);
                                            // The three report layouts (bottom, header, list item)
                                            // are separate constants, 47 to 49, each with its own
                                            // binding class.
                                            case LAYOUT_REPORTBOTTOMLAYOUT:
                                                if ("layout/report_bottom_layout_0".equals(tag)) {
                                                    return new ReportBottomLayoutBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for report_bottom_layout is invalid. Received: " + tag);
                                            case LAYOUT_REPORTHEADERLAYOUT:
                                                if ("layout/report_header_layout_0".equals(tag)) {
                                                    return new ReportHeaderLayoutBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for report_header_layout is invalid. Received: " + tag);
                                            case LAYOUT_REPORTLISTITEMLAYOUT:
                                                if ("layout/report_list_item_layout_0".equals(tag)) {
                                                    return new ReportListItemLayoutBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for report_list_item_layout is invalid. Received: " + tag);
                                            case LAYOUT_SENDAUDIODIALOG:
                                                if ("layout/send_audio_dialog_0".equals(tag)) {
                                                    return new SendAudioDialogBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for send_audio_dialog is invalid. Received: " + tag);
                                            case LAYOUT_SENDINVITEDIALOG:
                                                if ("layout/send_invite_dialog_0".equals(tag)) {
                                                    return new SendInviteDialogBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for send_invite_dialog is invalid. Received: " + tag);
                                            case LAYOUT_SENDREPLYDIALOG:
                                                if ("layout/send_reply_dialog_0".equals(tag)) {
                                                    return new SendReplyDialogBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for send_reply_dialog is invalid. Received: " + tag);
                                            // work_info_profile_view maps to 53. It is a distinct
                                            // layout from fragment_work, which maps to 30.
                                            case LAYOUT_WORKINFOPROFILEVIEW:
                                                if ("layout/work_info_profile_view_0".equals(tag)) {
                                                    return new WorkInfoProfileViewBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for work_info_profile_view is invalid. Received: " + tag);
                                            // This is the last case, for constant 54, so every
                                            // value in INTERNAL_LAYOUT_ID_LOOKUP from 1 to 54 has
                                            // a case in this switch.
                                            case LAYOUT_YOURLIKESITEM:
                                                if ("layout/your_likes_item_0".equals(tag)) {
                                                    return new YourLikesItemBindingImpl(mapper, view);
                                                }

                                                throw new IllegalArgumentException("The tag for your_likes_item is invalid. Received: " + tag);
                                                }
                                }

                                // This line is reached only when the id was not registered, since
                                // every registered id either returns inside the switch or throws.
                                // A null result tells the caller that this mapper has no binding
                                // for the layout.
                                return null;
                }

                /**
                 * The overload that takes several root views for one layout id. For a registered
                 * id it requires the first view to be tagged. It builds no binding object on any
                 * path and returns null whenever it does not throw.
                 */
                @Override
                public ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views,
                                                                                 int layoutId) {
                                // A null or zero-length array returns null before the lookup. This
                                // also keeps views[0] below from being read on an empty array.
                                if(views == null || views.length == 0) {
                                                return null;
                                }
                                // Same lookup as the single-view overload: unknown ids give
                                // SparseIntArray's default of 0.
                                int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
                                // Only registered layouts (constants 1 to 54) go on to the tag
                                // check. Unknown ids go straight to the final null.
                                if(localizedLayoutId > 0) {
                                                // Only the first view's tag is read. Tags on the
                                                // remaining views in the array are not examined
                                                // here.
                                                final Object tag = views[0].getTag();
                                                // As in the single-view overload, a registered
                                                // layout whose first view has no tag throws instead
                                                // of returning null.
                                                if(tag == null) {
                                                                throw new RuntimeException("view must have a tag");
                                                }
                                }
                                // Every call that gets past the checks above ends here with null.
                                // This holds for registered and unknown layout ids alike.
                                return null;
                }

                /**
                 * Turns a tag string such as "layout/activity_chat_0" back into its R.layout id
                 * through LayoutTagLookup. This is the reverse of the path getDataBinder takes
                 * from id to tag.
                 */
                @Override
                public int getLayoutId(String tag) {
                                // A null tag returns 0 before the map is touched. Zero is the "no
                                // layout" answer that the unknown-tag case below gives as well.
                                if (tag == null) {
                                                return 0;
                                }
                                // HashMap.get returns null for a tag that is not one of the 54
                                // keys. The result is held as an Integer so that null can be
                                // tested before unboxing.
                                Integer tmpVal = LayoutTagLookup.tagToLayoutId.get(tag);
                                // The explicit null test avoids the NullPointerException that
                                // unboxing a null Integer would raise. Worked example:
                                // "layout/fragment_menu_0" yields R.layout.fragment_menu, while
                                // "layout/unknown_0" yields 0.
                                return tmpVal == null ? 0 :tmpVal;
                }

                /**
                 * Returns the property name stored for a binding property id, or null when the id
                 * is not in BrIdLookup.
                 */
                @Override
                public String convertBrIdToString(int id) {
                                // SparseArray.get with one argument returns null for a missing
                                // key. Any id outside 0 to 49 therefore yields null, while 26, for
                                // example, yields "message".
                                String tmpVal = BrIdLookup.brIdToName.get(id);
                                // The result is returned unchanged, so a null is passed on to the
                                // caller and not replaced by an empty string.
                                return tmpVal;
                }

                /**
                 * Reports the other mappers this one relies on. Here that is a single mapper from
                 * the data binding library's base adapters package, so layouts and ids not handled
                 * here can be looked up there.
                 */
                @Override
                public List<DataBinderMapper> collectDependencies() {
                                // The capacity of 1 matches the single entry added below.
                                ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
                                // A new instance of the library mapper is created on each call.
                                // Because the class is named by its full path, it is not confused
                                // with this class of the same simple name.
                                result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
                                // The returned list is a fresh ArrayList, so a caller that changes
                                // it does not affect later calls.
                                return result;
                }

                /**
                 * Holds the tag-to-layout table that getLayoutId reads. The nested class has its
                 * own static initializer, so the map is filled when LayoutTagLookup is first used,
                 * not necessarily when the outer class loads.
                 */
                public static class LayoutTagLookup {
                                /**
                                 * The map is public and final. Final fixes the reference only: the
                                 * map object itself stays a mutable HashMap that code with access
                                 * could change. The 54 is just an initial capacity hint.
                                 */
                                public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(54);

                                static {
                                                // Each key is the exact tag string that the matching
                                                // switch case in getDataBinder compares against.
                                                // Each value is the R.layout id that
                                                // INTERNAL_LAYOUT_ID_LOOKUP starts from, so the two
                                                // tables describe the same 54 layouts from opposite
                                                // ends.
                                                tagToLayoutId.put("layout/activity_buy_extra_notes_0", R.layout.activity_buy_extra_notes);
                                                tagToLayoutId.put("layout/activity_buy_subscription_0", R.layout.activity_buy_subscription);
                                                tagToLayoutId.put("layout/activity_chat_0", R.layout.activity_chat);
                                                tagToLayoutId.put("layout/activity_edit_answer_0", R.layout.activity_edit_answer);
                                                tagToLayoutId.put("layout/activity_help_center_0", R.layout.activity_help_center);
                                                tagToLayoutId.put("layout/activity_multi_select_0", R.layout.activity_multi_select);
                                                tagToLayoutId.put("layout/activity_your_likes_0", R.layout.activity_your_likes);
                                                tagToLayoutId.put("layout/answer_edit_list_item_0", R.layout.answer_edit_list_item);
                                                tagToLayoutId.put("layout/answer_layout_0", R.layout.answer_layout);
                                                tagToLayoutId.put("layout/answer_list_activity_item_0", R.layout.answer_list_activity_item);
                                                tagToLayoutId.put("layout/answer_list_item_0", R.layout.answer_list_item);
                                                tagToLayoutId.put("layout/buy_notes_dialog_0", R.layout.buy_notes_dialog);
                                                tagToLayoutId.put("layout/buy_subscription_dialog_0", R.layout.buy_subscription_dialog);
                                                tagToLayoutId.put("layout/chat_own_message_0", R.layout.chat_own_message);
                                                tagToLayoutId.put("layout/chat_partner_message_0", R.layout.chat_partner_message);
                                                tagToLayoutId.put("layout/chat_server_message_bottom_0", R.layout.chat_server_message_bottom);
                                                tagToLayoutId.put("layout/chat_server_message_top_0", R.layout.chat_server_message_top);
                                                // The chat_type_audio and chat_type_server entries
                                                // resolve to different layout ids, which keeps their
                                                // two bindings apart in both directions.
                                                tagToLayoutId.put("layout/chat_type_audio_0", R.layout.chat_type_audio);
                                                tagToLayoutId.put("layout/chat_type_server_0", R.layout.chat_type_server);
                                                tagToLayoutId.put("layout/dialog_interested_in_0", R.layout.dialog_interested_in);
                                                tagToLayoutId.put("layout/edit_answer_dialog_0", R.layout.edit_answer_dialog);
                                                tagToLayoutId.put("layout/empty_list_item_0", R.layout.empty_list_item);
                                                tagToLayoutId.put("layout/fragment_general_info_0", R.layout.fragment_general_info);
                                                tagToLayoutId.put("layout/fragment_invites_0", R.layout.fragment_invites);
                                                tagToLayoutId.put("layout/fragment_matches_0", R.layout.fragment_matches);
                                                tagToLayoutId.put("layout/fragment_matches_view_0", R.layout.fragment_matches_view);
                                                tagToLayoutId.put("layout/fragment_menu_0", R.layout.fragment_menu);
                                                tagToLayoutId.put("layout/fragment_multi_select_0", R.layout.fragment_multi_select);
                                                tagToLayoutId.put("layout/fragment_profile_0", R.layout.fragment_profile);
                                                tagToLayoutId.put("layout/fragment_work_0", R.layout.fragment_work);
                                                tagToLayoutId.put("layout/general_info_profile_view_0", R.layout.general_info_profile_view);
                                                tagToLayoutId.put("layout/header_view_likes_you_0", R.layout.header_view_likes_you);
                                                tagToLayoutId.put("layout/invites_header_view_0", R.layout.invites_header_view);
                                                tagToLayoutId.put("layout/like_you_item_0", R.layout.like_you_item);
                                                // The key keeps the resource's spelling, so
                                                // getLayoutId only matches a tag that repeats it
                                                // letter for letter.
                                                tagToLayoutId.put("layout/likes_receievd_matches_0", R.layout.likes_receievd_matches);
                                                tagToLayoutId.put("layout/linked_list_view_holder_0", R.layout.linked_list_view_holder);
                                                tagToLayoutId.put("layout/linked_view_item_0", R.layout.linked_view_item);
                                                tagToLayoutId.put("layout/matches_item_view_0", R.layout.matches_item_view);
                                                tagToLayoutId.put("layout/menu_item_layout_0", R.layout.menu_item_layout);
                                                tagToLayoutId.put("layout/multi_select_list_item_0", R.layout.multi_select_list_item);
                                                tagToLayoutId.put("layout/my_subscription_dialog_0", R.layout.my_subscription_dialog);
                                                tagToLayoutId.put("layout/progress_invite_header_0", R.layout.progress_invite_header);
                                                tagToLayoutId.put("layout/progress_view_bottom_0", R.layout.progress_view_bottom);
                                                tagToLayoutId.put("layout/progress_view_horizontal_0", R.layout.progress_view_horizontal);
                                                tagToLayoutId.put("layout/progress_view_vertical_0", R.layout.progress_view_vertical);
                                                tagToLayoutId.put("layout/rate_the_app_dialog_0", R.layout.rate_the_app_dialog);
                                                tagToLayoutId.put("layout/report_bottom_layout_0", R.layout.report_bottom_layout);
                                                tagToLayoutId.put("layout/report_header_layout_0", R.layout.report_header_layout);
                                                tagToLayoutId.put("layout/report_list_item_layout_0", R.layout.report_list_item_layout);
                                                tagToLayoutId.put("layout/send_audio_dialog_0", R.layout.send_audio_dialog);
                                                tagToLayoutId.put("layout/send_invite_dialog_0", R.layout.send_invite_dialog);
                                                tagToLayoutId.put("layout/send_reply_dialog_0", R.layout.send_reply_dialog);
                                                tagToLayoutId.put("layout/work_info_profile_view_0", R.layout.work_info_profile_view);
                                                // Last of the 54 entries. Every local layout
                                                // constant in the outer class has exactly one tag
                                                // here.
                                                tagToLayoutId.put("layout/your_likes_item_0", R.layout.your_likes_item);
                                }

                                /**
                                 * The private constructor prevents instances; the class is used
                                 * only through its static map.
                                 */
                                private LayoutTagLookup() {}
                }

                /**
                 * Holds the names of the binding property ids that convertBrIdToString returns.
                 * Like LayoutTagLookup, it has its own static initializer that runs when the class
                 * is first used.
                 */
                public static class BrIdLookup {
                                /**
                                 * SparseArray keeps its keys sorted and finds them by binary
                                 * search. The capacity hint of 50 matches the ids 0 to 49 put
                                 * below.
                                 */
                                public static final SparseArray<String> brIdToName = new SparseArray<String>(50);

                                static {
                                                // The keys are put in ascending order from 0 to 49
                                                // with no gaps, so each put lands at the end of
                                                // SparseArray's sorted key list.
                                                brIdToName.put(0, "_all");
                                                brIdToName.put(1, "active");
                                                brIdToName.put(2, "addPaddingLeft");
                                                brIdToName.put(3, "answer");
                                                brIdToName.put(4, "avatar");
                                                brIdToName.put(5, "buttonText");
                                                brIdToName.put(6, "dateString");
                                                brIdToName.put(7, "emptyText");
                                                brIdToName.put(8, "generalInfo");
                                                brIdToName.put(9, "hasConversation");
                                                brIdToName.put(10, "hasSub");
                                                brIdToName.put(11, "hideLine");
                                                brIdToName.put(12, "hideLineTop");
                                                brIdToName.put(13, "hint");
                                                brIdToName.put(14, "icebreaker");
                                                brIdToName.put(15, "icebreaker1");
                                                brIdToName.put(16, "icebreaker2");
                                                brIdToName.put(17, "icebreaker3");
                                                brIdToName.put(18, "imageText");
                                                brIdToName.put(19, "infoText");
                                                brIdToName.put(20, "isLike");
                                                // isLike and isLiked are distinct names with
                                                // distinct ids, 20 and 21. A lookup returns exactly
                                                // the stored string for its id and never a similar
                                                // one.
                                                brIdToName.put(21, "isLiked");
                                                brIdToName.put(22, "isReport");
                                                brIdToName.put(23, "likeLeft");
                                                brIdToName.put(24, "location");
                                                brIdToName.put(25, "menuText");
                                                brIdToName.put(26, "message");
                                                brIdToName.put(27, "ownInfo");
                                                brIdToName.put(28, "positionText");
                                                brIdToName.put(29, "question");
                                                brIdToName.put(30, "ref");
                                                brIdToName.put(31, "selected");
                                                brIdToName.put(32, "showBoost");
                                                brIdToName.put(33, "showDate");
                                                brIdToName.put(34, "showDistance");
                                                brIdToName.put(35, "showDot");
                                                brIdToName.put(36, "showEditText");
                                                brIdToName.put(37, "showEmpty");
                                                brIdToName.put(38, "showHeader");
                                                brIdToName.put(39, "showList");
                                                brIdToName.put(40, "showLoader");
                                                brIdToName.put(41, "showPremium");
                                                brIdToName.put(42, "showReplace");
                                                brIdToName.put(43, "showUpgrade");
                                                brIdToName.put(44, "title");
                                                brIdToName.put(45, "unread");
                                                brIdToName.put(46, "user");
                                                brIdToName.put(47, "userName");
                                                brIdToName.put(48, "version");
                                                // Id 49 is the highest registered.
                                                // convertBrIdToString(50) or any larger id returns
                                                // null.
                                                brIdToName.put(49, "work");
                                }

                                /**
                                 * The private constructor prevents instances; only the static
                                 * brIdToName table is used.
                                 */
                                private BrIdLookup() {}
                }
}
