/*
 * Remote-controls a presentation on a desktop host over a WebSocket client. onCreate reads the
 * host and password from the saved state or the launch intent, creates the socket client, and
 * builds the list of presentation software supported on the host's platform. It then picks one as
 * currentSoftware and wires every button, key and arrow repeat to whatever currentSoftware is when
 * the event fires. onStart/onStop connect and release the socket and VNC view, socket callbacks
 * fill the speaker notes or finish the activity, and fetchRunningApps may later switch software
 * once the host reports its foreground app. pendingOffset and currentSoftware.slideOffset together
 * feed the free-limit check in onBackPressed.
 */
package com.velsanix.clicker.ui.clicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.velsanix.clicker.ui.upgrade.UpgradeActivity
import com.velsanix.presentationremotecontrol.R
import androidx.core.view.isVisible
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_host_control.*
import timber.log.Timber
import unnamed.*

class HostControlActivity : BaseActivity(), SocketCallback, MouseActionListener {
	// Assigned in onCreate before anything reads it; onSaveInstanceState writes it back so a
	// recreated activity gets the same host.
	private lateinit var host: HostInfo
	private var password: String? = null
	private var wsClient: WebSocketClientApi? = null
	@Inject
	lateinit var wsClientFactory: WebSocketClientApi.Factory
	@Inject
	lateinit var apiClientFactory: ApiClient.Factory
	@Inject
	lateinit var vncClientFactory: VncClient.Factory
	private val appPrefs: AppPreferences by lazy { AppPreferences(this) }
	// Starts as UnknownSoftware so the first applySoftware call has a type to compare against and
	// goes on to select a real entry.
	private var currentSoftware: PresentationSoftware = UnknownSoftware()
	private var softwareList: List<PresentationSoftware> = emptyList()
	// Written by ArrowTouchListener, which disposes the previous value on each press, release and
	// cancel; also disposed in onDestroy.
	private var repeatSubscription: Disposable? = null
	private val touchListener = ArrowTouchListener(this)
	// Slide steps counted outside the current software: each mouse left or right click adds one,
	// and each software switch adds the outgoing software's slideOffset.
	private var pendingOffset = 0
	// The pending delayed notes refresh; each scheduleNotesRefresh replaces it, and onStop cancels
	// it.
	private var notesSubscription: Disposable? = null
	// Stays empty until fetchRunningApps delivers a name; an empty name matches no branch in
	// findSoftwareIndex, so the saved preference decides.
	private var currentAppName: String = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		// Injection runs first because the factories are used further down in this method.
		AppInjector.component().inject(this)

		super.onCreate(savedInstanceState)

		/*
			Make sure that screen is not turned off while clicking the buttons
		 */
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

		/*
			Setup layout
		 */
		setContentView(R.layout.activity_host_control)

		/*
			Obtain the state stored in onSaveInstanceState or passed in the Intent
		 */
		val state = savedInstanceState ?: intent.extras

		// The same key is written by createIntent and onSaveInstanceState; saved state wins over
		// the intent, so values like MouseShown survive recreation.
		val stateBundle = state?.getBundle("HostControlBundle") ?: run {
			Timber.w("Intent has no state extras")
			finish()
			return
		}

		/*
			Obtain the host data
		 */
		val h = stateBundle.getParcelable<HostInfo>("Host") ?: run {
			Timber.w("No host information provided in the Intent state extras")
			finish()
			return
		}

		// Must be set before fetchRunningApps and findSoftwareIndex, which both read host.
		host = h
		password = stateBundle.getString("Password")

		/*
			Create the socket client and look up the app that is currently in foreground
		 */
		val socketClient = wsClientFactory.create(h.address, h.port, password).also {
			wsClient = it
		}

		// Only runs for hosts of version 2.0 or later; its result arrives through the main-thread
		// scheduler and may replace the software chosen just below.
		fetchRunningApps()

		/*
			Determine software list
		 */
		val softwareList = listOf(
			PowerPointSoftware(socketClient, h),
			KeynoteSoftware(socketClient, h),
			LibreOfficeSoftware(socketClient, h),
			GoogleSlidesSoftware(socketClient, h),
			ImpressSoftware(socketClient, h),
			PdfReaderSoftware(socketClient, h),
			PowerPointMacSoftware(socketClient, h),
			GenericPresentationSoftware(socketClient, h)
		).filter { it.supportsPlatform(Platform.fromName(h.platform)) }.toList()

		// Stored in the field before selection because findSoftwareIndex reads the field, not the
		// local; the initial pick passes updatePrefs false so it is not saved as a preference.
		this.softwareList = softwareList

		/*
			Select the software matching the running app or the saved preference
		 */
		applySoftware(softwareList[findSoftwareIndex()], false)

		// Hosts VersionChecker does not report as at least 1.2 are rejected. This runs after the
		// socket client was created and the software chosen, so those already exist when the
		// activity finishes.
		if (!VersionChecker.isAtLeast("1.2", h.version)) {
			Toast.makeText(this, getString(R.string.error_wrong_desktop_app_version, "1.2"), Toast.LENGTH_LONG).show()
			finish()
			return
		}

		/*
			Setup the toolbar
		 */
		setSupportActionBar(toolbar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		supportActionBar?.title = h.name

		/*
			Configure layout controls
		 */
		/*
			Always active features
		 */
		presentButton.setOnClickListener {
			// Handlers read currentSoftware at click time, so switching software changes their
			// behaviour without rewiring.
			currentSoftware.startFromFirst()
		}
		presentButton.setOnLongClickListener {
			// A long press shows the button's content description; returning true consumes it so
			// no click follows.
			Toast.makeText(this, presentButton.contentDescription, Toast.LENGTH_SHORT).show()
			true
		}

		presentCurrentButton.setOnClickListener {
			currentSoftware.startFromCurrent()
		}
		presentCurrentButton.setOnLongClickListener {
			Toast.makeText(this, presentCurrentButton.contentDescription, Toast.LENGTH_SHORT).show()
			true
		}

		homeButton.setOnClickListener {
			currentSoftware.goToHome()
		}

		endButton.setOnClickListener {
			currentSoftware.goToEnd()
		}

		escapeButton.setOnClickListener {
			currentSoftware.stopSlideshow()
		}
		escapeButton.setOnLongClickListener {
			Toast.makeText(this, escapeButton.contentDescription, Toast.LENGTH_SHORT).show()
			true
		}

		/*
			Premium features
		 */
		volumeUpButton.setOnClickListener {
			// The version check comes before the purchase check, so an outdated host shows the
			// version dialog even to users who have not purchased.
			when {
				!VersionChecker.isAtLeast("1.3", h.version) -> showVersionMismatchDialog("1.3")
				!isPurchased() -> startActivity(UpgradeActivity.createIntent(this))
				else -> currentSoftware.volumeUp()
			}
		}
		volumeUpButton.setOnLongClickListener {
			Toast.makeText(this, volumeUpButton.contentDescription, Toast.LENGTH_SHORT).show()
			true
		}

		volumeDownButton.setOnClickListener {
			when {
				!VersionChecker.isAtLeast("1.3", h.version) -> showVersionMismatchDialog("1.3")
				!isPurchased() -> startActivity(UpgradeActivity.createIntent(this))
				else -> currentSoftware.volumeDown()
			}
		}
		volumeDownButton.setOnLongClickListener {
			Toast.makeText(this, volumeDownButton.contentDescription, Toast.LENGTH_SHORT).show()
			true
		}

		/*
			Premium features
		 */
		blackScreenButton.setOnClickListener {
			when {
				!VersionChecker.isAtLeast("1.4", h.version) -> showVersionMismatchDialog("1.4")
				!isPurchased() -> startActivity(UpgradeActivity.createIntent(this))
				else -> currentSoftware.blackScreen()
			}
		}
		blackScreenButton.setOnLongClickListener {
			Toast.makeText(this, blackScreenButton.contentDescription, Toast.LENGTH_SHORT).show()
			true
		}

		/*
			Premium features
		 */
		laserPointerButton.setOnClickListener {
			when {
				!VersionChecker.isAtLeast("1.4", h.version) -> showVersionMismatchDialog("1.4")
				!isPurchased() -> startActivity(UpgradeActivity.createIntent(this))
				else -> currentSoftware.toggleLaserPointer()
			}
		}
		laserPointerButton.setOnLongClickListener {
			Toast.makeText(this, laserPointerButton.contentDescription, Toast.LENGTH_SHORT).show()
			true
		}

		/*
			Arrow buttons repeat their action while held down
		 */
		leftButton.setOnTouchListener(touchListener)
		// One listener instance serves all four arrows and tells them apart by view id.
		rightButton.setOnTouchListener(touchListener)
		upButton.setOnTouchListener(touchListener)
		downButton.setOnTouchListener(touchListener)

		/*
			Premium features
		 */
		trackpadView.setMouseActionListener(this)

		// The trackpad and the VNC stream alternate: showing the trackpad stops streaming, and
		// hiding it resumes streaming.
		mouseButton.setOnClickListener {
			if (!isPurchased()) {
				startActivity(UpgradeActivity.createIntent(this))
				return@setOnClickListener
			}

			if (trackpadPopup.visibility == View.VISIBLE) {
				trackpadPopup.visibility = View.GONE
				vncView.startStreaming()
			} else {
				trackpadPopup.visibility = View.VISIBLE
				vncView.stopStreaming()
			}
		}
		mouseButton.setOnLongClickListener {
			Toast.makeText(this, mouseButton.contentDescription, Toast.LENGTH_SHORT).show()
			true
		}

		// The trackpad is reopened after recreation only if the current software supports the
		// mouse; otherwise streaming stays on.
		if (stateBundle.getBoolean("MouseShown") && currentSoftware.hasFeature(Feature.FEATURE_MOUSE)) {
			trackpadPopup.visibility = View.VISIBLE
			vncView.stopStreaming()
		}

		// For pro users this tap does nothing; others are sent to the upgrade screen.
		notesView.setOnClickListener {
			if (!isPro()) {
				startActivity(UpgradeActivity.createIntent(this))
			}
		}

		vncView.setOnClickListener {
			if (!isPro()) {
				startActivity(UpgradeActivity.createIntent(this))
			}
		}

		vncView.vncClientFactory = vncClientFactory
		notesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, appPrefs.speakerNotesFontSize.toFloat())

		showPenSupportPrompt()
	}

	private fun showPenSupportPrompt() {
		// The flag is set only by the OK button, so dismissing the dialog any other way lets it
		// appear again on the next onCreate.
		if (!SPenChecker(this).isSupported()) {
			return
		}

		if (appPrefs.isSPenNotificationShown) {
			return
		}

		AlertDialog.Builder(this, R.style.AppTheme_DialogTheme)
			.setTitle(getString(R.string.app_name))
			.setMessage(getString(R.string.message_s_pen_support))
			.setPositiveButton(getString(R.string.ok)) { di, _ ->
				appPrefs.isSPenNotificationShown = true
				di.dismiss()
			}
			.show()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		val bundle = Bundle().apply {
			putParcelable("Host", host)
			putString("Password", password)
			// Lets onCreate reopen the trackpad after recreation.
			putBoolean("MouseShown", trackpadPopup.isVisible)
		}

		outState.putBundle("HostControlBundle", bundle)

		super.onSaveInstanceState(outState)
	}

	/*
		If the host connection fails, onClosed finishes this activity
	 */
	override fun onStart() {
		// The callback is attached before start so onOpen and onClosed reach this activity; the
		// notes refresh here runs immediately, and only for hosts of version 2.0 or later.
		super.onStart()
		wsClient?.apply {
			setCallback(this@HostControlActivity)
			start()
		}
		vncView.connect(host, password)
		scheduleNotesRefresh(0)
		trackpadView.setTapToClick(true)
		trackpadView.setDoubleTapAndDrag(false)
		trackpadView.setTwoFingerDragScroll(appPrefs.isMouseScrollEnabled)
		trackpadView.setTwoFingerTapRightClick(appPrefs.isMouseTwoFingerRightClickEnabled)
	}

	override fun onResume() {
		super.onResume()
		// Button visibility and pro state are re-applied on every resume, since a purchase may
		// have happened on the upgrade screen.
		updateButtonVisibility()
		vncView.setProEnabled(isPro())
	}

	override fun onStop() {
		super.onStop()
		// Mirrors onStart: the socket is stopped and detached, VNC is released and any pending
		// notes refresh is cancelled; onStart reconnects both.
		wsClient?.apply {
			stop()
			setCallback(null)
		}
		vncView.release()
		notesSubscription?.dispose()
	}

	override fun onDestroy() {
		super.onDestroy()
		// The client is destroyed only here, so the same client is reused across stop and start
		// cycles.
		wsClient?.destroy()

		/*
			Release repeat subscription
		 */
		repeatSubscription?.dispose()
	}

	/*
		Capture volume and page keys in order to handle them as next/prev buttons
	 */
	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		// Volume keys navigate for everyone and are consumed even when the feature is missing, so
		// system volume does not change. Page keys require a purchase: without one they open the
		// upgrade screen and return false. All other keys keep the default handling.
		when (keyCode) {
			KeyEvent.KEYCODE_VOLUME_UP -> {
				if (currentSoftware.hasFeature(Feature.FEATURE_PRESENTATION_MOVE_TO_PREVIOUS)) {
					currentSoftware.goToPrevious()
				}
			}
			KeyEvent.KEYCODE_VOLUME_DOWN -> {
				if (currentSoftware.hasFeature(Feature.FEATURE_PRESENTATION_MOVE_TO_NEXT)) {
					currentSoftware.goToNext()
				}
			}
			KeyEvent.KEYCODE_PAGE_UP -> {
				if (!isPurchased()) {
					startActivity(UpgradeActivity.createIntent(this))
					return false
				}
				if (currentSoftware.hasFeature(Feature.FEATURE_PRESENTATION_MOVE_TO_PREVIOUS)) {
					currentSoftware.goToPrevious()
				}
			}
			KeyEvent.KEYCODE_PAGE_DOWN -> {
				if (!isPurchased()) {
					startActivity(UpgradeActivity.createIntent(this))
					return false
				}
				if (currentSoftware.hasFeature(Feature.FEATURE_PRESENTATION_MOVE_TO_NEXT)) {
					currentSoftware.goToNext()
				}
			}
			else -> return super.onKeyDown(keyCode, event)
		}

		return true
	}

	override fun onOpen() {
		Timber.i("Socket connection is open")
		scheduleNotesRefresh(0)
	}

	// Every close finishes the activity. On an authentication error the password prompt appears
	// only when the host has a saved password.
	override fun onClosed(status: ErrorCode) {
		Timber.i("Socket connection is closed")
		when (status) {
			ErrorCode.AUTHENTICATION -> {
				Toast.makeText(this, getString(R.string.error_wrong_host_password), Toast.LENGTH_LONG).show()
				host.savedPassword?.let {
					PasswordPrompt(this).show(it)
				}
			}
			ErrorCode.UNKNOWN_ERROR -> {
				Toast.makeText(this, getString(R.string.error_host_became_unavailable), Toast.LENGTH_LONG).show()
			}
			else -> {
			} // No action required
		}
		finish()
	}

	// Checks run in order: feature, pro, slideshow. Only the last two branches reschedule a
	// refresh (500 ms default), so notes polling continues while the software and plan allow it.
	// When the software lacks notes or the user is not pro, polling stops.
	override fun onSlideState(state: SocketMessage) {
		if (!currentSoftware.hasFeature(Feature.FEATURE_SLIDE_NOTES)) {
			notesView.run {
				hint = getString(R.string.error_software_slides_not_supported, currentSoftware.name)
				text = null
			}
			return
		}

		if (!isPro()) {
			notesView.run {
				hint = getString(R.string.error_requires_pro_slide_notes)
				text = null
			}
			return
		}

		if (!state.hasSlideshow()) {
			notesView.run {
				hint = getString(R.string.error_software_no_slideshow, currentSoftware.name)
				text = null
			}
			scheduleNotesRefresh()
			return
		}

		notesView.run {
			hint = getString(R.string.error_slide_has_no_notes)
			// Null or blank notes leave the text empty, so the "no notes" hint shows instead.
			text = state.notes()?.trim()
		}
		scheduleNotesRefresh()
	}

	override fun adjustBottomLayout() {
		super.adjustBottomLayout()

		/*
			Attach the bottom buttons according to whether banner ads are shown
		 */
		(bottomButtons.layoutParams as ConstraintLayout.LayoutParams).let { params ->
			if (!isPurchased() && Entitlements.instance.adsEnabled()) {
				// With banner ads the bottom buttons are pinned to the parent's top; without ads
				// they are pinned to its bottom.
				params.apply {
					topToTop = ConstraintLayout.LayoutParams.PARENT_ID
					bottomToBottom = ConstraintLayout.LayoutParams.UNSET
				}
			} else {
				Timber.i("Banner ads disabled in host clicker")
				params.apply {
					topToTop = ConstraintLayout.LayoutParams.UNSET
					bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
				}
			}
			// Reassigning layoutParams requests a new layout so the changed constraints take
			// effect.
			bottomButtons.layoutParams = params
		}

		vncView.setProEnabled(isPro())
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.menu_activity_host_control, menu)
		return super.onCreateOptionsMenu(menu)
	}

	override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
		menu?.findItem(R.id.presentationSoftware)?.apply {
			// The icon follows currentSoftware; updateButtonVisibility invalidates the menu so
			// this runs again after a switch.
			setIcon(currentSoftware.iconResId)
		}
		return super.onPrepareOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.presentationSoftware -> {
				showSoftwareDialog()
			}
			android.R.id.home -> {
				// The toolbar up arrow goes through onBackPressed so the free-limit check applies
				// to it too.
				onBackPressed()
			}
			else -> return super.onOptionsItemSelected(item)
		}
		return true
	}

	override fun onBackPressed() {
		// Example: pendingOffset 3 plus slideOffset 8 gives 11; against a free limit of 10 both
		// counters are reset. If the rate dialog should show, back is consumed and the activity
		// stays open; otherwise it closes as usual.
		if (pendingOffset + currentSoftware.slideOffset > Entitlements.instance.freeLimit()) {
			pendingOffset = 0
			currentSoftware.reset()

			val rateDialog = AppRateDialog(this)
			if (rateDialog.shouldShow()) {
				rateDialog.show()
				return
			}
		}
		super.onBackPressed()
	}

	/*
		Trackpad interface related code
	 */
	override fun onMove(x: Int, y: Int) {
		// Without a purchase, the programmatic click runs mouseButton's listener, which opens the
		// upgrade screen.
		if (!isPurchased()) {
			// Opens the upgrade screen
			mouseButton.performClick()
			return
		}
		// Movement is sent as a text command with the two deltas separated by spaces.
		wsClient?.send("mouseMove $x $y")
	}

	override fun onScroll(x: Int, y: Int) {
		if (!isPro()) {
			return
		}
		// Scrolling needs pro and a host of version 2.0 or later; otherwise it is dropped
		// silently.
		if (VersionChecker.isAtLeast("2.0", host.version)) {
			wsClient?.send("mouseScroll $x $y")
		}
	}

	override fun onLeftClick() {
		if (!isPurchased()) {
			// Opens the upgrade screen
			mouseButton.performClick()
			return
		}
		wsClient?.send("mouseClick")
		// Each click counts as one slide step toward the free-limit check.
		pendingOffset++
	}

	override fun onRightClick() {
		if (!isPurchased()) {
			// Opens the upgrade screen
			mouseButton.performClick()
			return
		}
		wsClient?.send("mouseRightClick")
		pendingOffset++
	}

	/*
		End of trackpad interface related code
	 */

	/*
		Action necessary once the software is changed
	 */
	private fun applySoftware(software: PresentationSoftware, updatePrefs: Boolean = true) {
		// Compared by type, so choosing the already active software, even as another instance,
		// leaves notes and preferences untouched.
		if (currentSoftware.type == software.type) {
			// It is ok to call applySoftware when it did not change
			return
		}
		currentSoftware = software

		if (updatePrefs) {
			appPrefs.setUiMode(currentSoftware.type)
		}

		/*
			Clear speaker notes
		 */
		notesView.run {
			// The loading hint is overwritten by a specific message in each early return below.
			hint = getString(R.string.message_loading)
			text = null
		}

		/*
			Ensure that notes field is visible
		 */
		notesWrapper.visibility = View.VISIBLE

		// Only missing notes support hides the notes area; the other branches keep it visible and
		// explain why it is empty.
		if (!currentSoftware.hasFeature(Feature.FEATURE_SLIDE_NOTES)) {
			notesView.run {
				hint = getString(R.string.error_software_slides_not_supported, currentSoftware.name)
			}
			notesWrapper.visibility = View.GONE
			return
		}

		if (!isPro()) {
			notesView.run {
				hint = getString(R.string.error_requires_pro_slide_notes)
				text = null
			}
			return
		}

		if (!VersionChecker.isAtLeast("2.0", host.version)) {
			notesView.run {
				hint = getString(R.string.error_wrong_desktop_app_version_slide_notes, "2.0")
			}
			return
		}

		/*
			Refresh the notes right away
		 */
		scheduleNotesRefresh(0)
	}

	// Disposing first keeps at most one refresh pending. A delay of 0 refreshes synchronously; a
	// positive delay goes through a timer whose result is observed on the main thread.
	private fun scheduleNotesRefresh(delay: Long = 500L) {
		if (!VersionChecker.isAtLeast("2.0", host.version)) {
			return
		}
		notesSubscription?.dispose()
		if (delay > 0) {
			notesSubscription = Observable.timer(delay, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe {
					currentSoftware.refreshNotes()
				}
		} else {
			currentSoftware.refreshNotes()
		}
	}


	// Example: on a "mac" host with an app name containing "powerpoint" the type is
	// "powerpoint-mac". With no recognised app, a "linux" host uses the saved mode, defaulting to
	// "libreoffice-impress-pc". The match is case-sensitive.
	private fun findSoftwareIndex(): Int {
		val platform = host.platform
		val defaultSoftwareName = when (platform) {
			"mac" -> "keynote-mac"
			"linux" -> "libreoffice-impress-pc"
			else -> "powerpoint-windows"
		}
		var softwareType = when {
			currentAppName.contains("powerpoint") -> if (platform == "mac") "powerpoint-mac" else "powerpoint-windows"
			currentAppName.contains("keynote") -> "keynote-mac"
			currentAppName.contains("libreoffice") -> if (platform == "mac") "libreoffice-impress-mac" else "libreoffice-impress-pc"
			else -> appPrefs.getUiMode(defaultSoftwareName)
		}
		// A type absent from the platform-filtered list falls back to the platform default, then
		// to index 0.
		var position = softwareList.indexOfFirst { it.type == softwareType }
		if (position == -1) {
			position = softwareList.indexOfFirst { it.type == defaultSoftwareName }
		}
		if (position == -1) {
			position = 0
		}
		return position
	}

	private fun showSoftwareDialog() {
		/*
			Prepare item list
		 */
		val items = softwareList.map { it.name }.toTypedArray()
		// If the current type is not in the list this is -1, and the dialog opens with no item
		// checked.
		val selected = softwareList.indexOfFirst { it.type == currentSoftware.type }

		AlertDialog.Builder(this, R.style.AppTheme_DialogTheme)
			.setTitle(R.string.select_ui_mode_dialog_title)
			.setSingleChoiceItems(items, selected) { dialog, _ ->
				dialog.dismiss()
				// The outgoing software's offset is banked before switching, so progress is kept
				// across switches.
				pendingOffset += currentSoftware.slideOffset
				// The checked position is read from the dialog's list view rather than from the
				// listener's index argument.
				applySoftware((dialog as AlertDialog).listView.run {
					softwareList[checkedItemPosition]
				})
				EventTracker.instance.post(SoftwareSelectedEvent(currentSoftware.type))
				/*
					Update the buttons for the newly selected software
				 */
				updateButtonVisibility()
			}
			.setNegativeButton(R.string.cancel) { di, _ -> di.dismiss() }
			.setCancelable(true)
			.show()
	}

	private fun featureVisibility(feature: Feature) = if (currentSoftware.hasFeature(feature)) View.VISIBLE else View.GONE

	private fun updateButtonVisibility() {
		presentButton.visibility = featureVisibility(Feature.FEATURE_PRESENTATION_START_FROM_FIRST)
		presentCurrentButton.visibility = featureVisibility(Feature.FEATURE_PRESENTATION_START_FROM_CURRENT)
		escapeButton.visibility = featureVisibility(Feature.FEATURE_PRESENTATION_STOP)

		volumeUpButton.visibility = featureVisibility(Feature.FEATURE_SOUND_VOLUME)
		volumeDownButton.visibility = featureVisibility(Feature.FEATURE_SOUND_VOLUME)

		blackScreenButton.visibility = featureVisibility(Feature.FEATURE_PRESENTATION_PAUSE)
		laserPointerButton.visibility = featureVisibility(Feature.FEATURE_LASER_POINTER)

		mouseButton.visibility = featureVisibility(Feature.FEATURE_MOUSE)
		homeButton.visibility = featureVisibility(Feature.FEATURE_PRESENTATION_MOVE_TO_FIRST)
		endButton.visibility = featureVisibility(Feature.FEATURE_PRESENTATION_MOVE_TO_LAST)

		leftButton.visibility = featureVisibility(Feature.FEATURE_PRESENTATION_MOVE_TO_PREVIOUS)
		rightButton.visibility = featureVisibility(Feature.FEATURE_PRESENTATION_MOVE_TO_NEXT)

		upButton.visibility = featureVisibility(Feature.FEATURE_PRESENTATION_EXTRA_UP)
		downButton.visibility = featureVisibility(Feature.FEATURE_PRESENTATION_EXTRA_DOWN)

		// The group containers' visibility is derived from the buttons just updated, so those
		// assignments must come first.
		val soundVisible = listOf(volumeUpButton, volumeDownButton).any { it.isVisible }
		val beamerVisible = listOf(presentButton, presentCurrentButton, escapeButton).any { it.isVisible }

		// The divider shows only when the laser pointer and at least one volume button are both
		// visible.
		verticalDivider.visibility = if (listOf(laserPointerButton).any { it.isVisible } && soundVisible) {
			View.VISIBLE
		} else {
			View.GONE
		}

		// Visible when any of present, present-current, escape or black screen is visible.
		additionalActions.visibility = if (beamerVisible) {
			View.VISIBLE
		} else {
			if (listOf(blackScreenButton).any { it.isVisible }) {
				View.VISIBLE
			} else {
				View.GONE
			}
		}

		additionalActions2.visibility = if (listOf(laserPointerButton).any { it.isVisible } || soundVisible) {
			View.VISIBLE
		} else {
			View.GONE
		}

		// Switching to software without mouse support closes the trackpad and resumes streaming.
		if (!currentSoftware.hasFeature(Feature.FEATURE_MOUSE)) {
			trackpadPopup.visibility = View.GONE
			vncView.startStreaming()
		}

		/*
			Trigger onPrepareOptionsMenu by invalidating menu
		 */
		invalidateOptionsMenu()
	}

	private fun fetchRunningApps() {
		if (!VersionChecker.isAtLeast("2.0", host.version)) {
			return
		}
		// Each emitted app name reselects the software and saves it as a preference, then
		// refreshes the buttons. The subscription is added to disposables.
		apiClientFactory.build(host.address, host.port)
			.apps()
			.flatMapSingle(AppNameMapper)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				currentAppName = it
				applySoftware(softwareList[findSoftwareIndex()], true)
				updateButtonVisibility()
			}, AppsErrorLogConsumer)
			.addTo(disposables)
	}

	private fun showVersionMismatchDialog(requiredVersion: String) {
		AlertDialog.Builder(this, R.style.AppTheme_DialogTheme)
			.setTitle(R.string.app_name)
			.setMessage(getString(R.string.error_wrong_desktop_app_version, requiredVersion))
			.setPositiveButton(R.string.ok) { di, _ -> di.dismiss() }
			.show()
	}

	companion object IntentFactory {
		fun createIntent(context: Context, host: HostInfo, password: String?): Intent {
			// An open event is posted each time an intent is built, before the activity starts.
			EventTracker.instance.post(HostOpenedEvent(host.version, host.platform))
			val stateBundle = Bundle().apply {
				putParcelable("Host", host)
				putString("Password", password)
			}
			return Intent(context, HostControlActivity::class.java).apply {
				putExtra("HostControlBundle", stateBundle)
			}
		}
	}

	// Pressing an arrow starts a repeat: one action immediately, then after 600 ms one every 200
	// ms. Holding for 1 s gives actions at 0, 600, 800 and 1000 ms. Later ticks come from
	// Observable.interval's scheduler, since nothing here observes them on the main thread.
	class ArrowTouchListener(private val activity: HostControlActivity) : View.OnTouchListener {
		override fun onTouch(view: View, event: MotionEvent): Boolean {

			// Only press, release and cancel are handled; other actions return false and leave any
			// running repeat untouched.
			if (event.action !in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL)) {
				// Other actions such as moves return false and leave any running repeat alone.
				return false
			}

			// Any previous repeat is disposed on press, release and cancel, so at most one repeat
			// runs across all four arrow buttons.
			activity.repeatSubscription?.dispose()
			if (event.action != MotionEvent.ACTION_DOWN) {
				view.isPressed = false
				return true
			}

			/*
				Update layout so that the click is properly visualized
			 */
			view.isPressed = true

			// Views other than the four arrows return false and start no repeat.
			val action: () -> Unit = when (view.id) {
				R.id.leftButton -> LeftRepeatAction(activity)
				R.id.rightButton -> RightRepeatAction(activity)
				R.id.upButton -> UpRepeatAction(activity)
				R.id.downButton -> DownRepeatAction(activity)
				else -> return false
			}

			/*
				Schedule action
			 */
			activity.repeatSubscription = Observable.interval(REPEAT_DELAY, REPEAT_FREQUENCY, TimeUnit.MILLISECONDS)
				/*
					First invoke should happen immediately
				 */
				.startWith(0L)
				/*
					Perform the action necessary per button type
				 */
				.map(RepeatTickAction(action))
				.subscribe(IgnoreResultConsumer, ErrorLogConsumer)

			return true
		}

		/**
		 * Each tick re-checks the feature on currentSoftware, so switching software while holding
		 * the button changes or stops what the repeat does.
		 */
		private class LeftRepeatAction(private val activity: HostControlActivity) : () -> Unit {
			override fun invoke() {
				if (activity.currentSoftware.hasFeature(Feature.FEATURE_PRESENTATION_MOVE_TO_PREVIOUS)) {
					activity.currentSoftware.goToPrevious()
				}
			}
		}

		private class RightRepeatAction(private val activity: HostControlActivity) : () -> Unit {
			override fun invoke() {
				if (activity.currentSoftware.hasFeature(Feature.FEATURE_PRESENTATION_MOVE_TO_NEXT)) {
					activity.currentSoftware.goToNext()
				}
			}
		}

		private class UpRepeatAction(private val activity: HostControlActivity) : () -> Unit {
			override fun invoke() {
				if (activity.currentSoftware.hasFeature(Feature.FEATURE_PRESENTATION_EXTRA_UP)) {
					activity.currentSoftware.extraUp()
				}
			}
		}

		private class DownRepeatAction(private val activity: HostControlActivity) : () -> Unit {
			override fun invoke() {
				if (activity.currentSoftware.hasFeature(Feature.FEATURE_PRESENTATION_EXTRA_DOWN)) {
					activity.currentSoftware.extraDown()
				}
			}
		}

		/**
		 * Adapts the button action to the map step; the tick value is ignored.
		 */
		private class RepeatTickAction(private val action: () -> Unit) : io.reactivex.functions.Function<Long, Unit> {
			override fun apply(t: Long) {
				action()
			}
		}

		private object IgnoreResultConsumer : io.reactivex.functions.Consumer<Unit> {
			override fun accept(t: Unit) {}
		}

		private object ErrorLogConsumer : io.reactivex.functions.Consumer<Throwable> {
			override fun accept(e: Throwable) {
				Timber.e(e)
			}
		}

		companion object {
			/**
			 * Both values are milliseconds: the wait before repeating starts, then the period
			 * between repeats.
			 */
			private const val REPEAT_DELAY = 600L
			private const val REPEAT_FREQUENCY = 200L
		}
	}

	// Converts each response from the apps stream into a single app name through response.apps().
	private object AppNameMapper : io.reactivex.functions.Function<ApiResponse, Single<String>> {
		override fun apply(response: ApiResponse): Single<String> = response.apps()
	}

	private object AppsErrorLogConsumer : Consumer<Throwable> {
		override fun accept(t: Throwable) {
			Timber.e(t, "Cannot fetch running apps")
		}
	}
}
