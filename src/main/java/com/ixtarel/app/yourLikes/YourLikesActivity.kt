/*
 * Shows a paged list of profiles, either recent passes or requested members depending on an intent
 * extra, and lets the user open each one in a detail fragment. The presenter loads pages and
 * reports back through the Listener callbacks. onResponse fills the profiles list that the adapter
 * draws from and stores the cursors that onLoadMore later sends back. Opening a detail needs
 * ownInfo, which comes from a refresh response or onOwnInfoUpdated, and a new fragment is only
 * created while the activity is resumed. The detail fragment's results move the view on to another
 * profile or close the detail.
 */
package com.ixtarel.app.yourLikes

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtarel.app.R
import com.ixtarel.app.base.BaseActivity
import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.entities.OwnInfo
import com.ixtarel.app.models.entities.ProfileModel
import com.ixtarel.app.models.enums.ProfileTransition
import com.ixtarel.app.models.responses.YourLikesResponse

import com.ixtarel.app.databinding.ActivityYourLikesBinding
import com.ixtarel.app.utils.FlagEmojiUtils as DisplayUtils

class YourLikesActivity: BaseActivity(), YourLikesPresenter.Listener, ProfilesAdapter.Listener {

    /**
     * Set only by a refresh response or by onOwnInfoUpdated; while it is null, showProfileDetail
     * returns without doing anything.
     */
    private var ownInfo: OwnInfo? = null
    /**
     * Paging cursor for the passed list; more pages are reported while it is non-null.
     */
    private var nextCursor: String? = null
    /**
     * The requested list pages with this pair, and more is reported while either cursor is
     * non-null.
     */
    private var nextCursor1: String? = null
    private var nextCursor2: String? = null
    /**
     * Handed to each newly created detail fragment, so values set by onItemsLoaded reach only
     * fragments created afterwards.
     */
    private var items: List<ItemValues>? = null
    private var detailFragment: ProfileDetailFragment? = null
    /**
     * True between onResume and onPause; showProfileDetail creates no new fragment while it is
     * false.
     */
    private var resumed = false
    var returnsResult = false
    private val initialIndex = RecyclerView.NO_POSITION
    /**
     * Half of DisplayUtils.screenWidth(), passed to the adapter; for example, 1080 gives 540.
     */
    private val pageSize = DisplayUtils.screenWidth() / 2
    /**
     * Reset to false by each refresh response; while true, closing the detail reloads the first
     * page.
     */
    private var refreshOnClose = false
    private lateinit var profiles: ArrayList<ProfileModel>
    private lateinit var binding: ActivityYourLikesBinding
    private lateinit var adapter: ProfilesAdapter
    private lateinit var presenter: YourLikesPresenter
    /**
     * Records whether the scroll-top button was last faded in, so each fade starts once per change
     * of scroll direction rather than on every scroll event.
     */
    private var atTop = true
    private var title = "Requested"

    /**
     * Sets visibility at animation start, so the button is laid out before its alpha rises, and
     * resets imageAlpha to full.
     */
    private fun animateBannerIn() {
        binding.scrollTopButton.animate().alpha(1f).setListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
                binding.scrollTopButton.visibility = View.VISIBLE
                binding.scrollTopButton.imageAlpha = 255
            }
            override fun onAnimationEnd(animator: Animator) { }
            override fun onAnimationCancel(animator: Animator) { }
            override fun onAnimationRepeat(animator: Animator) { }
        })
    }

    /**
     * Sets GONE on both end and cancel, so an interrupted fade still takes the button out of the
     * layout.
     */
    private fun hideBanner() {
        binding.scrollTopButton.animate().alpha(0f).setListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) { }
            override fun onAnimationEnd(animator: Animator) {
                binding.scrollTopButton.visibility = View.GONE
            }
            override fun onAnimationCancel(animator: Animator) {
                binding.scrollTopButton.visibility = View.GONE
            }
            override fun onAnimationRepeat(animator: Animator) { }
        })
    }
    /**
     * When a detail fragment is open, back only removes it (reloading if refreshOnClose is set)
     * and returns. Otherwise it finishes with result code 619 when returnsResult is set, or falls
     * back to the default with a slide-out animation.
     */
    override fun onBackPressed() {
        for (f in supportFragmentManager.fragments) {
            if(f is ProfileDetailFragment) {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right)
                    .remove(f)
                    .commit()
                detailFragment = null
                if (refreshOnClose) {
                    presenter.loadPage(null, false)
                }
                return
            }
        }
        if (returnsResult) {
            setResult(619, Intent())
            finish()
        } else {
            super.onBackPressed()
            overridePendingTransition(R.anim.nothing, R.anim.slide_out_to_right)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_your_likes)

        // False when the extras or the flag are missing, which gives the requested list.
        val isPassedList = this.intent.extras?.getBoolean("IS_PASSED_LIST") == true
        presenter = YourLikesPresenter(this, isPassedList)
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.nothing)

        // Must run before loadPage, because onResponse writes into the profiles list and the
        // adapter created here.
        setupRecycler(isPassedList, false)
        presenter.loadPage(null, false)

        val info  = if (isPassedList) {
            title = "Recent Passes"
            "Send Notes to members\nyou recently " +
                    "passed."
        } else "Send Notes to members\nyou recently " +
                "Requested."

        binding.title = title
        binding.subtitle.text = info

        binding.scrollTopButton.setOnClickListener { hideAndScrollToTop() }
        binding.topBar.setOnClickListener { hideAndScrollToTop() }
        binding.subscriptionBanner.setOnClickListener { showSubscriptionPrompt() }
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Creates the profiles list that onResponse, handleProfileResult and handleProfileLiked later
     * change, and hands it to the adapter. alternateMode is only passed on to the adapter.
     */
    private fun setupRecycler(isPassedList: Boolean, alternateMode: Boolean) {
        profiles = ArrayList()
        adapter = ProfilesAdapter(this, profiles, pageSize, isPassedList, alternateMode)
        adapter.listener = this
        binding.recyclerView.adapter = adapter
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        // Pull-to-refresh asks for the first page with refresh set, which makes onResponse clear
        // the list before adding.
        binding.swipeRefresh.setOnRefreshListener { presenter.loadPage(null, true) }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling up shows the button again only when the first visible position is
                // above 6 (for example 7). Any downward scroll hides it.
                if (dy < 0) {
                    if (!atTop && layoutManager.findFirstVisibleItemPosition() > 6) {
                        animateBannerIn()
                        atTop = true
                    }
                } else if (dy > 0) {
                    if (atTop) {
                        hideBanner(); atTop = false
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onProfileClicked(model: ProfileModel?, position: Int) {
        showProfileDetail(model, position, ProfileTransition.none)
    }

    /**
     * Only profiles that already have isHas_sent_like set are gated. A subscriber, or a user with
     * invites left, gets the detail; otherwise they get the buy-invites popup when its flag is
     * set, else the subscription prompt.
     */
    override fun onLikeClicked(likedUserModel: ProfileModel, position: Int) {
        if (likedUserModel.isHas_sent_like) {
            // Nothing opens until ownInfo has arrived, as in showProfileDetail.
            if (ownInfo === null) return
            if (!ownInfo!!.isHasSubscription) {
                if (ownInfo!!.total_Invites_count > 0) {
                    showProfileDetail(likedUserModel, position, ProfileTransition.none)
                } else if (ownInfo!!.isShowBuyExtraInvitesPopup) {
                    showBuyExtraInvitesPopup(likedUserModel.firstImage)
                } else {
                    showSubscriptionPrompt()
                }
            } else {
                showProfileDetail(likedUserModel, position, ProfileTransition.none)
            }
        } else
            showProfileDetail(likedUserModel, position, ProfileTransition.none)
    }

    /**
     * The caller passes the same index when the item was removed, since the following profile has
     * shifted into it, and index + 1 otherwise. For example, removing index 3 shows the new
     * profiles[3], and keeping it shows 4. Running past the end closes the detail.
     */
    private fun handleProfileResult(removeItem: Boolean, position: Int) {
        if (removeItem)
            profiles.removeAt(position)
        if (position < profiles.size) {
            showProfileDetail(profiles[position], position, ProfileTransition.right)
        } else {
            closeDetailFragment()
        }
        Handler().post { adapter.notifyDataSetChanged() }
    }

    /**
     * Checks run in this order: ownInfo present, subscription gate, reuse of an added fragment,
     * then resumed before a new fragment is created.
     */
    fun showProfileDetail(model: ProfileModel?, position: Int, transition: ProfileTransition?) {
        if (ownInfo === null) return
        // While the adapter reports loading, users without a subscription get the prompt instead
        // of a profile.
        if (adapter.isLoading() && !ownInfo!!.isHas_subscription) {
            showSubscriptionPrompt()
            return
        }
        // Reuse the open detail only while it is added (isAdded); otherwise a fresh fragment replaces it.
        if (detailFragment !== null && detailFragment!!.isAdded) {
            //reuse the existing detail fragment
            detailFragment?.apply {
                // This reuse path needs a non-null model and transition, while the new-fragment
                // path passes model through as it is.
                showProfile(model!!, transition!!)
                setPosition(position)
            }
            return
        }
        if (!resumed) return

        //create fragment
        val transaction = supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right)
        // The fragment is fully configured, including its result listener, before it is committed
        // into frame_layout.
        detailFragment = ProfileDetailFragment()
        detailFragment?.apply {
            setPosition(position)
            setProfile(model)
            setOwnInfo(ownInfo!!)
            setItems(items)
            setListener(object : ProfileDetailFragment.Listener {
                override fun onResult(removeItem: Boolean, index: Int) {
                    // Maps the fragment's index to the position handleProfileResult expects: the
                    // same index after a removal, otherwise the next one.
                    handleProfileResult(removeItem, if (removeItem) index else (index + 1))
                }
            })
        }
        transaction.replace(R.id.frame_layout, detailFragment!!)
        transaction.commit()
    }

    override fun onItemsLoaded(items: List<ItemValues>?) {
        this.items = items
    }

    /**
     * Only a refresh clears the list and takes ownInfo, the message flag and the liked count.
     * Later pages only append and update the cursors.
     */
    override fun onResponse(response: YourLikesResponse?, refresh: Boolean) {
        if (refresh) {
            profiles.clear()
            adapter.setShowMessage(response!!.isShowMessage)
            adapter.setLikedCount(response.likedProfilesCount)
            ownInfo = response.owninfo
            refreshOnClose = false
        }
        adapter.setRefreshing(false)
        if (response!!.usermodels != null)
            profiles.addAll(response.usermodels!!)
        nextCursor = response.nextcursor
        nextCursor1 = response.nextCursor1
        nextCursor2 = response.nextCursor2
        // The passed list pages on one cursor, while the other list pages on two.
        if(presenter.isPassedList()){
            adapter.setHasMore(nextCursor != null)
        }
        else
            adapter.setHasMore(nextCursor1 != null || nextCursor2 != null)
        adapter.setLoadingMore(false)
        adapter.notifyDataSetChanged()
    }

    /**
     * Clears the load-more footer even when no response arrives; the redraw is posted to run after
     * the current call.
     */
    override fun onLoadFinished() {
        adapter.setLoadingMore(false)
        Handler().post { adapter.notifyDataSetChanged() }
    }

    override fun onBillingReady() {
    }

    override fun onRequestCompleted() {
        super.onRequestCompleted()
        setLoadingState(false)
    }

    override fun onHideBannerRequested(hide: Boolean) {
        if (hide)
            hideBanner()
    }

    override fun onRefreshRequested() {
        binding.swipeRefresh.visibility = View.VISIBLE
        adapter.setRefreshing(true)
        Handler().post { adapter.notifyDataSetChanged() }
    }

    override fun onRefreshStopped() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun onRefreshVisible() {
        binding.swipeRefresh.visibility = View.VISIBLE
        adapter.setRefreshing(false)
    }

    /**
     * Like the back path but without returning, so it removes every ProfileDetailFragment it
     * finds.
     */
    fun closeDetailFragment() {
        for (f in supportFragmentManager.fragments) {
            if(f is ProfileDetailFragment) {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right)
                    .remove(f)
                    .commit()
                detailFragment = null
                if (refreshOnClose) {
                    presenter.loadPage(null, false)
                }
            }
        }
    }

    fun hideAndScrollToTop() {
        hideBanner()
        binding.recyclerView.scrollToPosition(0)
    }

    /**
     * The subscription banner shows only for users without a subscription while the adapter is
     * loading. Fresh info is also pushed to an attached detail fragment.
     */
    override fun onOwnInfoUpdated(info: OwnInfo?) {
        super.onOwnInfoUpdated(info)
        ownInfo = info
        binding.subscriptionBanner.visibility = if (!info!!.isHas_subscription && adapter.isLoading()) {
            View.VISIBLE
        } else View.GONE
        if (detailFragment !== null && detailFragment!!.isAdded) {
            detailFragment!!.setOwnInfo(ownInfo!!)
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    /**
     * The isLoadingMore guard stops a second request for the same page; the flag is cleared again
     * by onResponse or onLoadFinished.
     */
    override fun onLoadMore() {
        if(!adapter.isLoadingMore())
        {
            if(presenter.isPassedList())
            {
                if (nextCursor != null)
                {

                    adapter.setLoadingMore(true)
                    Handler().post { adapter.notifyDataSetChanged() }
                    presenter.loadPage(nextCursor, false)
                }
            }
            else if(nextCursor2 != null || nextCursor1 != null)
            {
                adapter.setLoadingMore(true)
                Handler().post { adapter.notifyDataSetChanged() }
                // Both cursors are sent, even when one of them is null.
                presenter.loadPageWithCursors(nextCursor1, nextCursor2)
            }
        }
    }

    /**
     * Shows the next profile with a right transition, or closes the detail when position is the
     * last one.
     */
    fun showNextProfile(position: Int) {
        val nextPosition = position + 1
        if (nextPosition < profiles.size) {
            showProfileDetail(profiles[nextPosition], nextPosition, ProfileTransition.right)
        } else {
            closeDetailFragment()
        }
    }

    /**
     * In the passed list the liked profile is removed, so the same position then holds the next
     * one. Elsewhere it is marked as messaged and shown again from the bottom.
     */
    fun handleProfileLiked(position: Int) {
        if (position < profiles.size) {
            if(presenter.isPassedList())
            {
                profiles.removeAt(position)
            }
            else
            {
                profiles[position].isHasSentMessage = true
            }
            Handler().post { adapter.notifyDataSetChanged() }
            // Checked again because the removal can shrink the list. For example, with 5 profiles
            // and position 4, removal leaves 4 and the detail closes.
            if (position < profiles.size) {
                showProfileDetail(profiles[position], position, ProfileTransition.bottom)
            } else {
                closeDetailFragment()
            }
        } else
            closeDetailFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Exposes the adapter's loading state, which also drives the subscription gate and the banner
     * here.
     */
    fun isAdapterLoading() = adapter.isLoading()
}
