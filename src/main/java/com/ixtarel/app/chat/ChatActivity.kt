/*
 * Runs a one-to-one chat screen: it reads the partner and conversation from the launch extras and
 * stored preferences, then streams the node conversations/<conversationId> of the Firebase
 * Realtime Database into a list that this activity and ChatAdapter share. When
 * linkedConversationId is positive, initConnectionListener opens the database, shows an offline
 * banner and signs in, directly or with a custom token fetched by the presenter; sign-in leads to
 * startListening, whose child events reach onMessageAdded and onMessageChanged. Scrolling back
 * calls startSearch, and each older page arrives in onMessagesLoaded and is put in front of the
 * list. Sent messages are written to Firebase and passed to the presenter. Back presses,
 * unmatching and results from the profile and report screens return numeric result codes to the
 * caller.
 */
package com.ixtarel.app.chat

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtarel.app.R
import com.ixtarel.app.base.BaseActivity
import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.enums.ProfileVerifyState
import com.ixtarel.app.models.firebaseModel.FirebaseMessage
import com.ixtarel.app.models.responses.FirebaseTokenResponse
import com.ixtarel.app.profile.ProfileActivity
import com.ixtarel.app.report.ReportActivity
import com.google.firebase.auth.FirebaseAuth
import com.ixtarel.app.databinding.ActivityChatBinding
import com.ixtarel.app.dialogs.ConfirmDialogFragment
import com.ixtarel.app.utils.FlagEmojiUtils
import com.ixtarel.app.dialogs.OptionsDialogFragment
import com.ixtarel.app.preferences.PreferenceStore
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import androidx.databinding.DataBindingUtil
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.database.DataSnapshot
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone

class ChatActivity : BaseActivity(),
    MessagesValueListener.Callback,
    MessagesChildListener.Callback,
    ChatPresenter.View,
    ChatAdapter.Listener,
    ChatListener {


    /**
     * Holds the same list instance as messages, so any change to messages must be followed by a
     * matching notify call on this adapter.
     */
    var messagesAdapter: ChatAdapter? = null
    /**
     * Rows from oldest (index 0) to newest; real messages are mixed with separator rows whose type
     * is "date" and which carry only created_at.
     */
    private var messages: ArrayList<FirebaseMessage>? = null
    private lateinit var binding: ActivityChatBinding
    private var ownAvatar: String? = null
    private var partnerAvatar: String? = null

    // current user's ref id
    private var ownRefId: String? = null

    // current user's verify profile state
    private var verifyProfileState: String? = null

    // other person ref id
    private var refId: String? = null
    private var userName: String? = null
    /**
     * The value -1 means no conversation exists yet; sendMessage then starts one through the
     * presenter instead of writing to Firebase.
     */
    private var conversationId: Int = 0
    /**
     * A positive value is what triggers the Firebase setup in initViews; it is also passed to the
     * profile screen as its conversation id.
     */
    private var linkedConversationId: Int = 0

    private var auth: FirebaseAuth? = null
    private var authListener: FirebaseAuth.AuthStateListener? = null
    private var connectedListener: ValueEventListener? = null
    private var isConnected = true
    private var canSendMessage = false

    // firebase variables
    private var firebaseConfig: FirebaseRemoteConfig? = null
    private var dbRef: DatabaseReference? = null
    private var database: FirebaseDatabase? = null
    private var conversationRef: DatabaseReference? = null
    private var messagesQuery: Query? = null
    private var searchQuery: Query? = null
    private var childListener: MessagesChildListener? = null
    private var searchListener: MessagesValueListener? = null
    /**
     * Key of the oldest loaded message, used as the endAt anchor for the next older page; null
     * stops any further paging.
     */
    private var lastKey: String? = null
    private var initialLoadDone = false
    /**
     * Date key of the newest appended message; onMessageAdded compares each new message with it to
     * decide whether a separator row is needed.
     */
    private var lastDateKey: String? = null


    // for reporting
    private var reportOptions: ArrayList<ItemValues>? = null
    private var presenter: ChatPresenter? = null

    /**
     * Together with conversationCreated, this decides which result onBackPressed sends to the
     * caller.
     */
    private var messageSent = false
    private var conversationCreated = false

    // for reply
    private var isReplying = false
    private var replyMessage: FirebaseMessage? = null


    private fun initConnectionListener() {
        database = FirebaseDatabase.getInstance()
        firebaseConfig = FirebaseRemoteConfig.getInstance()

        // Root reference; startListening and startSearch build their conversation paths from it,
        // so they need this method to have run first.
        dbRef = database!!.getReference().getRoot()

        dbRef!!.keepSynced(false)
        // .info/connected is Firebase's built-in connection-state path; its Boolean drives
        // isConnected and the offline banner.
        val connectedRef =
            FirebaseDatabase.getInstance().getReference(".info/connected")
        connectedListener = connectedRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val connected = dataSnapshot.getValue(
                    Boolean::class.java
                )!!
                isConnected = connected

                if (connected) {
                    binding.offlineView.visibility = View.GONE
                } else {
                    binding.offlineView.visibility = View.VISIBLE
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                isConnected = false
                binding.offlineView.visibility = View.VISIBLE
            }
        })

        auth = FirebaseAuth.getInstance()
        // With no signed-in user, the presenter fetches a custom token, which comes back through
        // onFirebaseToken into signInWithToken. With a user, listening starts unless a child
        // listener already exists.
        authListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
            val user = firebaseAuth.getCurrentUser()
            if (user != null) {
                // User is signed in
                if (childListener == null) startListening()
            } else {
                presenter!!.requestFirebaseToken()
            }
        }


        auth!!.addAuthStateListener(authListener!!)
    }

    /**
     * A successful sign-in can also fire the auth state listener, so both paths check
     * childListener for null so that startListening runs just once.
     */
    private fun signInWithToken(firebaseToken: String) {
        auth!!.signInWithCustomToken(firebaseToken)
            .addOnCompleteListener(this) { task ->
                if (!task.isSuccessful()) {
                    Toast.makeText(
                        this@ChatActivity, "Authentication failed.",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    if (task.isSuccessful() && childListener == null) {
                        startListening()
                    }
                }
            }

    }

    /**
     * limitToLast(20) asks for the newest 20 children of the conversation; each arrives through
     * onMessageAdded, and children added later arrive the same way.
     */
    private fun startListening() {
        conversationRef =
            dbRef!!.child("conversations").child(conversationId.toString())

        messagesQuery = conversationRef!!.limitToLast(20)
        childListener = MessagesChildListener(messagesQuery!!)
        childListener!!.listen(this)
    }

    /**
     * Requests the page that ends at lastKey. Because endAt is inclusive, the page also contains
     * the anchor message already on screen; onMessagesLoaded drops that last element.
     */
    private fun startSearch(lastKey: String) {
        // Stops the previous page query so that only one page listener is active.
        searchListener?.stopListening()

        conversationRef =
            dbRef!!.child("conversations")
                .child(conversationId.toString())

        // Example: with keys k21..k40 loaded, lastKey is k21 and this returns up to 20 keys ending
        // at k21, such as k2..k21.
        searchQuery = conversationRef!!.orderByKey().endAt(lastKey)
            .limitToLast(20)

        searchListener = MessagesValueListener(searchQuery!!)
        searchListener!!.setCallback(this)
        searchListener!!.listen()

    }


    /**
     * Passes result 624 back to the caller and closes the screen.
     */
    override fun onUnmatched() {
        setResult(624)
        finish()
    }

    /**
     * Writes the message's has_receiver_liked value to Firebase exactly as it arrives, without
     * toggling it, and then reports the same value to the presenter.
     */
    override fun onMessageLiked(message: FirebaseMessage) {

        message.messageKey?.let { messageKey ->

            // update firebase db
            conversationRef?.child(messageKey)
                ?.child("has_receiver_liked")
                ?.setValue(message.has_receiver_liked)

            // This runs after the Firebase write, so a null flag throws only after the database
            // has been updated.
            val likeStatus = message.has_receiver_liked!!

            // update api server
            presenter!!.likeMessage(likeStatus, message.messageKey!!)
        }


        // stimulate device
        vibrateDevice()
    }


    /**
     * From O_MR1 a haptic tap is used, with FLAG_IGNORE_GLOBAL_SETTING so it plays even when the
     * system disables haptics; older devices cancel any running vibration and then vibrate for 10
     * ms.
     */
    fun vibrateDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
            window.decorView.performHapticFeedback(
                HapticFeedbackConstants.KEYBOARD_TAP,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
            )
        else {
            // Vibrate for 10 milliseconds
            val v = getSystemService(
                Context.VIBRATOR_SERVICE
            ) as Vibrator
            v.cancel()
            v.vibrate(10)
        }
    }

    override fun onMessageAdded(dataSnapshot: DataSnapshot) {

        // The first delivered message ends the loading state that initViews shows when a
        // conversation exists.
        binding.progressBar.visibility = View.GONE

        var isNewDate: Boolean
        val message: FirebaseMessage?


        try {
            message = dataSnapshot.getValue(FirebaseMessage::class.java)
            // This runs before any separator is added, so on an empty list lastKey becomes the key
            // of the first real message, which is the oldest of the initial batch.
            if (messages!!.size == 0) {
                lastKey = dataSnapshot.key
            }
        } catch (e: Exception) {
            // A snapshot that cannot be mapped is dropped without any change to the list.
            return
        }

        try {
            // Example: messages at Mon 10:00, Mon 11:00 and Tue 09:00 produce [date Mon, m1, m2,
            // date Tue, m3]; a separator is added only when the date key changes.
            if (lastDateKey == null) {

                lastDateKey =
                    FlagEmojiUtils.getDateKey(message!!.created_at, message.server_time)

                val firebaseMessage = FirebaseMessage()
                firebaseMessage.created_at = message.created_at
                firebaseMessage.type = "date"
                messages!!.add(firebaseMessage)
                isNewDate = true
            } else {
                val currentKey = FlagEmojiUtils.getDateKey(
                    message!!.created_at,
                    message.server_time
                )

                if (currentKey == lastDateKey) {
                    isNewDate = false
                } else {
                    lastDateKey = currentKey
                    val firebaseMessage = FirebaseMessage()
                    firebaseMessage.created_at = message.created_at
                    firebaseMessage.type = "date"
                    messages!!.add(firebaseMessage)
                    isNewDate = true
                }
            }
        } catch (e: Exception) {
            // If the date key cannot be computed, the message is added without a separator.
            isNewDate = false
        }


        message?.let {
            message.messageKey = dataSnapshot.key
        }


        // A null message makes this add throw, and the catch leaves the list unchanged.
        try {
            messages!!.add(message!!)
            // A new date inserts two rows, so the whole list is refreshed; otherwise only the new
            // row is inserted and the row that used to be last is rebound.
            if (isNewDate) {
                messagesAdapter!!.notifyDataSetChanged()
            } else {
                messagesAdapter!!.notifyItemInserted(messages!!.size - 1)
                if (messages!!.size > 1) {
                    messagesAdapter!!.notifyItemChanged(messages!!.size - 2)
                }
            }

            // Keeps the newest message in view.
            binding.recyclerView.scrollToPosition(messages!!.size - 1)
        } catch (e: Exception) {

        }
    }

    /**
     * Only like-status changes are applied. The first row whose key matches and whose flag differs
     * is updated, and then the whole list is refreshed.
     */
    override fun onMessageChanged(dataSnapshot: DataSnapshot) {

        dataSnapshot.key
        val message =
            dataSnapshot.getValue(FirebaseMessage::class.java)

        for (item in messages!!) {
            try {
                // Date rows have no messageKey, so this check throws for them; the catch logs the
                // error and moves on to the next row.
                if (item.messageKey!! == dataSnapshot.key) {
                    if (item.has_receiver_liked != message!!.has_receiver_liked) {
                        item.has_receiver_liked = message.has_receiver_liked
                        vibrateDevice()

                        messagesAdapter!!.notifyDataSetChanged()
                        break
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onBackPressed() {
        // if conversation was created set result like this
        if (conversationCreated) {
            setResult(625)
            finish()
        }
        // if a message was sent, return the last message
        else {
            if (messageSent) {
                // Returns 623 with the content of the last row (the newest entry) under
                // LAST_MESSAGE, and tells the presenter the chat with refId was closed.
                if (messages!!.size > 0) {
                    presenter!!.notifyChatClosed(refId)

                    val data = Intent()
                    data.putExtra(
                        "LAST_MESSAGE",
                        messages!![messages!!.size - 1].content
                    )
                    setResult(623, data)
                    finish()
                }
            }
        }

        // The keyboard is hidden and super is called in every case, including after finish above.
        hideKeyboard(this@ChatActivity, binding.editText)

        super.onBackPressed()
    }

    /**
     * Builds the older page with its own date rows and puts it in front of the list. The first
     * child is the oldest, and its key becomes the next lastKey.
     */
    override fun onMessagesLoaded(dataSnapshot: DataSnapshot) {

        // The page listener is stopped as soon as one snapshot arrives, so each page is delivered
        // once.
        searchListener?.stopListening()

        val datedMessages = ArrayList<FirebaseMessage>()
        var i = 0
        var lastDate: String? = null
        var hasDate = false
        for (child in dataSnapshot.children) {
            if (i == 0) {
                lastKey = child.key
            }
            val message = child.getValue(FirebaseMessage::class.java)

            try {
                val currentKey = FlagEmojiUtils.getDateKey(
                    message?.created_at,
                    message?.server_time
                )

                // Same separator rule as onMessageAdded, applied inside this page; a failing date
                // key adds the message without a separator.
                if (currentKey != lastDate) {
                    lastDate = currentKey
                    hasDate = true
                    val firebaseMessage = FirebaseMessage()
                    firebaseMessage.type = "date"
                    firebaseMessage.created_at = message?.created_at
                    datedMessages.add(firebaseMessage)
                }
            } catch (e: Exception) {

            }


            // A child that cannot be mapped throws here.
            message!!.messageKey = child.key
            datedMessages.add(message)
            i++
        }

        // filter the problem of repeated date object
        if (!initialLoadDone && hasDate) {
            if (messages != null &&
                messages!!.size > 0 &&
                messages!![0].type != null &&
                messages!![0].type!!.startsWith("date") &&
                datedMessages.size > 0
            ) {

                val lastObj = datedMessages[datedMessages.size - 1]

                try {
                    val date1 = FlagEmojiUtils.getDateKey(lastObj.created_at, lastObj.server_time)

                    val date2 = FlagEmojiUtils.getDateKey(
                        messages!![0].created_at, messages!![0].server_time
                    )

                    if (date1 == date2) {
                        messages!!.removeAt(0)
                        messagesAdapter!!.notifyItemRemoved(0)
                    }
                } catch (e: Exception) {
                }
            }
        }


        // The page holds only the anchor message, with or without its date row. The first time
        // this happens, the remaining date row is put in front and initialLoadDone is set. The
        // next time, the load-more listener and lastKey are cleared, which ends paging.
        if (hasDate && datedMessages.size == 2 || datedMessages.size == 1) {
            // just a date
            // if initial load is done, we have no message
            // so we finalize it
            if (initialLoadDone) {
                messagesAdapter!!.setLoadMoreListener(null)
                messagesAdapter!!.setLoading(false)
                lastKey = null

            }
            // if initial load is not done yet
            else {
                // Drops the anchor message, which is already in the list.
                datedMessages.removeAt(datedMessages.size - 1)
                messages!!.addAll(0, datedMessages)

                // set isLoading to false
                messagesAdapter!!.setLoading(false)
                messagesAdapter!!.notifyDataSetChanged()

                // scroll to the last loaded item
                binding.recyclerView.scrollToPosition(datedMessages.size - 1)
                initialLoadDone = true

            }
        }
        // we have messages
        else {
            // Removes the duplicate anchor and then reports the inserted range at index 0, so the
            // adapter positions stay consistent with any row removed above.
            datedMessages.removeAt(datedMessages.size - 1)
            messages!!.addAll(0, datedMessages)

            // set isLoading to false
            messagesAdapter!!.setLoading(false)
            messagesAdapter!!.notifyItemRangeInserted(0, datedMessages.size)
        }
    }

    /**
     * Turns the locked input into a usable one: sending is allowed, the unlock prompts are hidden,
     * and loading ends.
     */
    override fun onChatUnlocked() {
        super.onChatUnlocked()

        canSendMessage = true
        binding.editText.visibility = View.VISIBLE
        binding.lockedInputView.visibility = View.GONE

        binding.unlockTitle.visibility = View.GONE
        binding.unlockButton.visibility = View.GONE
        binding.unlockText.visibility = View.GONE

        binding.editText.setText("")
        setLoadingState(false)
    }

    /**
     * Stores the new id, marks the chat as created so that back returns 625, and attaches to the
     * new conversation node.
     */
    override fun onConversationCreated(conversationId: Int) {
        this.conversationId = conversationId
        this.conversationCreated = true
        this.canSendMessage = true

        binding.recyclerView.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
        binding.editText.visibility = View.VISIBLE
        binding.lockedInputView.visibility = View.GONE

        binding.editText.setText("")

        startListening()
    }

    /**
     * A response without a token starts no sign-in.
     */
    override fun onFirebaseToken(firebaseTokenResponse: FirebaseTokenResponse) {

        firebaseTokenResponse.firebaseToken?.let {
            signInWithToken(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before initViews, which reads and writes views through it.
        binding = DataBindingUtil.setContentView<ActivityChatBinding>(this, R.layout.activity_chat) as ActivityChatBinding

        // init presenter
        presenter = ChatPresenter(this)
        // now init the views
        initViews()
    }

    override fun onRefresh() {

    }

    private fun initViews() {

        // The extras are required; a missing getInt value comes back as 0, which counts as an
        // existing conversation here but is not positive enough for sendMessage to write.
        val bundle = intent.extras
        ownAvatar = PreferenceStore.getInstance().getString("OWN_AVATAR", null)
        partnerAvatar = bundle!!.getString("PARTNER_AVATAR")
        ownRefId = PreferenceStore.getInstance().getString("OWN_REF_ID", null)
        // An empty default keeps the verify checks from failing on null; an empty state shows the
        // banner.
        verifyProfileState =
            PreferenceStore.getInstance().getString("VERIFY_PROFILE_STATE", "")!!


        refId = bundle.getString("REF_ID")
        canSendMessage = bundle.getBoolean("CAN_SEND_MESSAGE")

        conversationId = bundle.getInt("CONVERSATION_ID")


        linkedConversationId = bundle.getInt("LINKED_CONVERSATION_ID")
        userName = bundle.getString("USER_NAME", "")

        reportOptions =
            intent.getParcelableArrayListExtra("REPORT_OPTIONS")

        binding.setUserName(userName)
        binding.setPartnerAvatar(partnerAvatar)

        // The partner-first text uses userName, which defaults to an empty string.
        if (canSendMessage) {
            binding.setStartMessage("You get to start\nthe conversation")
        } else {
            binding.setStartMessage("$userName gets to\nmessage first")
        }

        if (canSendMessage) {
            binding.setCanSendMessage(true)
        } else {
            binding.setCanSendMessage(false)
        }

        if (conversationId != -1) {
            binding.setHasConversation(true)
        } else {
            binding.setHasConversation(false)
        }

        // The input is shown when there is a conversation or when this user may open one.
        if (conversationId != -1 || canSendMessage) {
            binding.setShowInput(true)
        } else {
            binding.setShowInput(false)
        }


        // init adapter
        messages = ArrayList()
        // The adapter receives the same list instance, so later additions and removals are visible
        // to it once it is notified.
        messagesAdapter = ChatAdapter(
            this,
            messages!!,
            ownRefId,
            refId,
            ownAvatar,
            partnerAvatar,
            userName
        )
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = messagesAdapter

        // touch helper for swipe to reply
        val callback = SwipeCallback(this, this)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)


        // listen for message like changes
        messagesAdapter!!.setMessageListener(this)

        // listen for load more
        messagesAdapter!!.setLoadMoreListener(object : ChatAdapter.LoadMoreListener {
            // Paging runs only while lastKey is set; onMessagesLoaded clears it to stop.
            override fun onLoadMore() {
                // load more started
                lastKey?.let { startSearch(it) }
            }

        })


        binding.menuButton.setOnClickListener {
            if (it != null) {
                FlagEmojiUtils.animateClick(
                    it
                )
            }
            showUnmatchMenu()
        }

        binding.profileImage.setOnClickListener { openProfile() }

        binding.profileName.setOnClickListener { openProfile() }

        binding.sendButton.setOnClickListener {
            if (it != null) {
                FlagEmojiUtils.animateClick(
                    it
                )
            }
            sendMessage()
        }

        binding.unlockButton.setOnClickListener { showUnlockOptions() }

        // Firebase is set up only for a linked conversation and only once; without this,
        // conversationRef stays null and sendMessage does not write.
        if (linkedConversationId > 0) {
            if (database == null) {
                initConnectionListener()
            }
        }

        binding.backButton.setOnClickListener { onBackPressed() }


        // The banner is hidden only when the stored state equals the name of
        // ProfileVerifyState.verified.
        if (verifyProfileState!!.isNotEmpty() && verifyProfileState == ProfileVerifyState.verified.name) {
            binding.verifyBanner.visibility = View.GONE
        } else {
            binding.verifyBanner.visibility = View.VISIBLE
        }

        binding.verifyBanner.setOnClickListener { onVerifyBannerClick() }

        // Closing the reply clears its texts, so the next sendMessage sees an empty reply text and
        // sends a plain message.
        binding.closeReplyButton.setOnClickListener {
            binding.replyLayout.visibility = View.GONE
            binding.replyUserName.setText("")
            binding.replyMessageText.setText("")
            isReplying = false
            hideKeyboard(this, binding.editText)
        }

        // The progress bar stays until the first onMessageAdded hides it.
        if (conversationId != -1) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }

    }

    private fun sendMessage() {

        // Writing needs a positive id, send permission and a conversationRef, which exists only
        // after startListening.
        if (conversationId > 0 && canSendMessage && conversationRef != null) {

            val text = binding.editText.text.toString()

            // Text made only of characters at or below the space character is not sent.
            if (text.trim { it <= ' ' }.isNotEmpty()) {
                // send new message to the server by api
                val map = HashMap<String, String>()
                map["ref"] = refId!!


                // save update to firebase
                val c = Calendar.getInstance()
                val simpleDateFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                // Formats the device clock in GMT with a literal Z; server_time below is a
                // placeholder that Firebase replaces with the server's time in milliseconds.
                simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
                val currentTime = simpleDateFormat.format(c.time)

                val message = FirebaseMessage()
                message.content = binding.editText.text.toString().trim()
                message.created_at = currentTime
                message.sender_ref_id = ownRefId
                message.has_receiver_liked = false
                message.has_sender_liked = false
                message.type = "message"
                message.server_time = ServerValue.TIMESTAMP

                // for reply message
                if (binding.replyMessageText.length() > 0) {
                    message.previous_message = binding.replyMessageText.text.toString()
                    message.previous_chat_type = replyMessage?.type
                    // own_message records whether the quoted message was sent by this user.
                    message.own_message = replyMessage?.sender_ref_id == ownRefId
                    message.reply_firebase_message_id = replyMessage!!.messageKey

                    map["reply_firebase_message_id"] = replyMessage!!.messageKey!!
                }

                map["text"] = binding.editText.text.toString().trim { it <= ' ' }

                // push() creates a key that sorts by creation time, which the orderByKey paging in
                // startSearch depends on.
                conversationRef!!.push().key!!.let {
                    conversationRef!!.child(
                        it
                    ).setValue(message)

                }

                // clear editText input
                binding.editText.setText("")
                messageSent = true

                // The same text, with the partner ref and any reply id, also goes to the API
                // server through the presenter.
                presenter!!.sendMessage(map)

                // Clears the reply preview so that the following message is not sent as a reply.
                if (binding.replyLayout.visibility == View.VISIBLE) {
                    binding.replyMessageText.setText("")
                    binding.replyLayout.visibility = View.GONE
                }


            }
        } else if (conversationId == -1 && canSendMessage) {
            val text =
                binding.editText.text.toString().trim { it <= ' ' }
            if (text.isNotEmpty()) {
                presenter!!.startConversation(text, refId!!)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Detaches the presenter and removes every Firebase and auth listener, so no callback
        // reaches this activity after it is destroyed.
        presenter!!.detach()
        messagesAdapter!!.release()
        childListener?.stopListening()
        searchListener?.stopListening()
        authListener?.let { auth?.removeAuthStateListener(it) }
        connectedListener?.let {
            // The listener is removed from the same .info/connected path it was added to.
            FirebaseDatabase.getInstance().getReference(".info/connected").removeEventListener(it)
        }
    }

    private fun showUnmatchMenu() {
        val menu = OptionsDialogFragment()
        // The first option asks to unmatch and the second opens the report screen.
        menu.setOptions("Unmatch", "Report")
        menu.setListener(object : OptionsDialogFragment.Listener {
            override fun onFirstOption() {
                showUnmatchConfirm()
            }

            override fun onSecondOption() {
                openReportActivity()
            }
        })

        // Any exception thrown while showing the dialog is swallowed, and no menu appears.
        try {
            menu.show(supportFragmentManager, "")
        } catch (e: Exception) {
        }
    }


    private fun showVerifyDialog() {
        val dialog = VerifyDialogFragment()
        dialog.setListener(object : VerifyDialogFragment.Listener {
            override fun onVerifyStarted() {
                // Starting verification hides the banner for the rest of this screen.
                binding.verifyBanner.visibility = View.GONE
            }
        })

        try {
            dialog.show(supportFragmentManager, "")
        } catch (e: Exception) {

        }
    }

    override fun onReplySwipe(position: Int) {
        // The position indexes messages directly; rows whose content is empty start no reply.
        val message = messages!![position]
        message.content!!.let { messageContent ->
            if (messageContent.isNotEmpty()) {
                replyMessage = messages!![position]

                // Focus and the keyboard are requested only on the first swipe, because
                // showKeyboard sets isReplying.
                if (!isReplying) {
                    binding.editText.requestFocus()
                    showKeyboard(binding.editText)
                }

                if (binding.replyLayout.visibility == View.VISIBLE) {
                    // The preview names the partner for their messages and shows "You" for the
                    // user's own; both branches set the same texts, and the second also makes the
                    // layout visible.
                    binding.replyUserName.text =
                        if (replyMessage?.sender_ref_id != ownRefId) userName else "You"
                    binding.replyMessageText.text =
                        if (replyMessage?.type == "audio") "Voice note" else replyMessage?.content
                } else {
                    binding.replyLayout.visibility = View.VISIBLE
                    binding.replyUserName.text =
                        if (replyMessage?.sender_ref_id != ownRefId) userName else "You"
                    binding.replyMessageText.text =
                        if (replyMessage?.type == "audio") "Voice note" else replyMessage?.content
                }

                // Audio replies show "Voice note" with a mic icon; for other types the icon is
                // cleared, so no icon is left over from an earlier audio reply.
                if (replyMessage?.type == "audio") {
                    binding.replyMessageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_reply_mic, 0, 0, 0)
                } else {
                    binding.replyMessageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }


            }
        }
    }


    private fun showUnmatchConfirm() {
        // Unmatching needs a positive conversation id. Once the confirm dialog has been accepted,
        // the stored flag skips it on later unmatches.
        if (conversationId > 0) {
            if (PreferenceStore.getInstance().getBoolean("UNMATCH_DIALOG_SHOWN", false)) {
                presenter!!.unmatch(conversationId)
            }
            // if it is not shown yet, show it
            else {
                val dialog = ConfirmDialogFragment()
                dialog.setListener(object : ConfirmDialogFragment.Listener {
                    // Any confirm callback stores the flag and unmatches; the confirmed argument
                    // is not read.
                    override fun onConfirm(confirmed: Boolean) {
                        // set shown to true, because we will do that
                        PreferenceStore.getInstance()
                            .putBoolean("UNMATCH_DIALOG_SHOWN", true)
                        // now do the unmatch
                        presenter!!.unmatch(conversationId)
                    }
                })
                dialog.setTexts(
                    getString(R.string.unmatch_dialog_text),
                    "Unmatch Now",
                    ""
                )
                try {
                    dialog.show(supportFragmentManager, "")
                } catch (e: Exception) {

                }
            }
        }
    }

    fun showKeyboard(view: EditText) {
        try {
            // isReplying is set only if the field actually gains focus.
            if (view.requestFocus()) {
                isReplying = true
                val imm =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideKeyboard(context: Context, view: View) {
        try {
            val imm =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the view's window token; a failure is logged and ignored.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // A result of 614 from the report screen (613) or the profile screen (615) is passed up as
        // 624, and this screen closes.
        if (requestCode == 613 && resultCode == 614) {
            setResult(624)
            finish()
        } else if (requestCode == 615 && resultCode == 614) {
            setResult(624)
            finish()
        }
    }

    private fun onVerifyBannerClick() {
        // Disqualified users get a dialog that opens support; every other state opens the verify
        // dialog.
        if (!verifyProfileState!!.isEmpty() && verifyProfileState == ProfileVerifyState.disqualified.name) {
            val dialog = ConfirmDialogFragment()
            dialog.setTexts(
                "Write to us",
                getString(R.string.verify_selfie_chat_failed),
                "Support"
            )
            dialog.setListener(object : ConfirmDialogFragment.Listener {
                override fun onConfirm(confirmed: Boolean) {
                    FlagEmojiUtils.openSupport(this@ChatActivity)
                }
            })
            try {
                dialog.show(supportFragmentManager, "")
            } catch (e: Exception) {

            }
        } else {
            showVerifyDialog()
        }
    }


    private fun openProfile(){
        val dataIntent = Intent()
        dataIntent.setClass(this@ChatActivity, ProfileActivity::class.java)
        dataIntent.putExtra("USER_NAME", userName)
        dataIntent.putExtra("REF_ID", refId)
        // The profile screen receives linkedConversationId, not conversationId; its result is
        // handled under request code 615.
        dataIntent.putExtra("CONVERSATION_ID", linkedConversationId)
        startActivityForResult(
            dataIntent,
            615
        )
    }

    private fun openReportActivity() {
        val dataIntent = Intent()
        dataIntent.setClass(this@ChatActivity, ReportActivity::class.java)
        // Passes on the report options received at launch; its result is handled under request
        // code 613.
        dataIntent.putParcelableArrayListExtra(
            "REPORT_OPTIONS",
            reportOptions
        )
        dataIntent.putExtra("IS_REPORT", true)
        dataIntent.putExtra("REF_ID", refId)
        startActivityForResult(
            dataIntent,
            613
        )
    }
}
