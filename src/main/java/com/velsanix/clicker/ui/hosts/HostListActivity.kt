package com.velsanix.clicker.ui.hosts

import android.animation.TimeAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velsanix.clicker.ui.clicker.HostControlActivity
import com.velsanix.clicker.ui.settings.SettingsActivity
import com.velsanix.presentationremotecontrol.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

import kotlinx.android.synthetic.main.activity_host_list.*

import unnamed.ActionSpan
import unnamed.AdListener
import unnamed.AdRequestFactory
import unnamed.AppInjector
import unnamed.AuthenticationDialog
import unnamed.BaseActivity
import unnamed.CredentialStore
import unnamed.HostInfo
import unnamed.HostListAdapter
import unnamed.HostSelectionListener
import unnamed.InterstitialAd
import unnamed.ManualConnectDialog
import unnamed.NetworkScanner
import unnamed.SecurityGate
import unnamed.SignatureEntry
import unnamed.StringCodec
import unnamed.VersionChecker
import unnamed.ViewUtilsKt.runSafely

class HostListActivity : BaseActivity(), HostSelectionListener {

    @Suppress("MemberVisibilityCanBePrivate")
    lateinit var hostScanner: NetworkScanner

    private val hostsAdapter = HostListAdapter()
    private var scanSubscription: Disposable? = null
    private var errorViewSubscription: Disposable? = null

    private val circleAnimator = TimeAnimator()
    private var interstitialAd: InterstitialAd? = null

    override fun onRefresh() {
        super.onRefresh()
        setupDescriptionLinks()
        if (!isPremium()) {
            if (interstitialAd?.isLoading() == false && interstitialAd?.isLoaded() == false) {
                runSafely {
                    interstitialAd?.loadAd(AdRequestFactory.instance.create())
                }
            }
        }
        scanForHosts()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppInjector.component().inject(this)
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme)
        setContentView(R.layout.activity_host_list)
        toolbar.setNavigationIcon(R.drawable.empty)
        setSupportActionBar(toolbar)
        hostsAdapter.setListener(this)
        interstitialAd = InterstitialAd(this)
        interstitialAd?.setAdUnitId(getString(R.string.clicker_interstitial_ad))
        hostsRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        hostsRecyclerView.adapter = hostsAdapter
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_activity_host_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        interstitialAd?.setAdListener(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionSettings) {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        setupDescriptionLinks()
        val hosts = hostsAdapter.getItems()
        hostsAdapter.setItems(emptyList())
        startCircleAnimation()
        scanForHosts(hosts)
        startErrorViewPolling()
    }

    override fun onStop() {
        super.onStop()
        scanSubscription?.dispose()
        errorViewSubscription?.dispose()
        stopCircleAnimation()
    }

    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(this, R.string.error_no_browser, Toast.LENGTH_LONG).show()
        }
    }

    override fun onHostSelected(host: HostInfo) {
        val hostAdded: Boolean = hostsAdapter.getItems().firstOrNull { it.address == host.address && it.port == host.port } != null
        if (!hostAdded) {
            hostsAdapter.addItems(listOf(host))
        }
        if (!VersionChecker.isAtLeast("1.2", host.version)) {
            Toast.makeText(this, getString(R.string.error_wrong_desktop_app_version, "1.2"), Toast.LENGTH_LONG).show()
            return
        }
        if (host.needsAuth) {
            if (host.savedPassword != null) {
                CredentialStore(this).decrypt(host.savedPassword!!)?.let { decryptedPassword ->
                    connectToHost(host, decryptedPassword)
                    return
                }
            }
            val authenticationDialog = AuthenticationDialog.newInstance(host)
            authenticationDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_ManualConnectDialog)
            authenticationDialog.show(supportFragmentManager, "AuthenticationDialog")
        } else {
            connectToHost(host, null)
        }
    }

    fun connectToHost(host: HostInfo, password: String?) {
        if (isAdReady()) {
            interstitialAd?.setAdListener(object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    val intent = HostControlActivity.createIntent(this@HostListActivity, host, password)
                    startActivity(intent)
                }
            })
            showInterstitialAd()
        } else {
            val intent = HostControlActivity.createIntent(this, host, password)
            startActivity(intent)
        }
    }

    private fun scanForHosts(initialHosts: List<HostInfo> = emptyList()) {
        val securityGate = SecurityGate(
            context = this,
            allowedSignatures = listOf(
                SignatureEntry(StringCodec.decodeString(""), StringCodec.decodeString("")),
                SignatureEntry(StringCodec.decodeString(""), StringCodec.decodeString("")),
                SignatureEntry(StringCodec.decodeString(""), StringCodec.decodeString(""))
            )
        )
        // Hosts are scanned only when the security check passes
        if (securityGate.isBlocked()) {
            return
        }
        if (!securityGate.isAllowed()) {
            return
        }
        scanSubscription?.dispose()
        val subscription = hostScanner.scanHosts(initialHosts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<HostInfo>> {
                hostsAdapter.setItems(it)
                if (it.isEmpty()) {
                    emptyView.visibility = View.VISIBLE
                    hostsRecyclerView.visibility = View.GONE
                } else {
                    emptyView.visibility = View.GONE
                    hostsRecyclerView.visibility = View.VISIBLE
                }
            }, ScanErrorHandler)
        subscription.addTo(disposables)
        scanSubscription = subscription
    }

    private fun setupDescriptionLinks() {
        val text = getText(R.string.device_search_description) as SpannedString
        val spans = text.getSpans(0, text.length, Annotation::class.java)
        val result = SpannableString(text)
        spans.forEach {
            if (it.key == "action") {
                when (it.value) {
                    "clicker_desktop" -> {
                        val clickableSpan = ActionSpan("clicker_desktop") { openReleasesPage() }
                        result.setSpan(clickableSpan, text.getSpanStart(it), text.getSpanEnd(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    "manual_connect" -> {
                        val clickableSpan = ActionSpan("manual_connect") { showManualConnectDialog() }
                        result.setSpan(clickableSpan, text.getSpanStart(it), text.getSpanEnd(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    "troubleshooting" -> {
                        val clickableSpan = ActionSpan("troubleshooting") { openTroubleshootingPage() }
                        result.setSpan(clickableSpan, text.getSpanStart(it), text.getSpanEnd(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
        descriptionView.movementMethod = LinkMovementMethod.getInstance()
        descriptionView.text = result
    }

    private fun showManualConnectDialog() {
        val dialog = ManualConnectDialog.newInstance()
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_ManualConnectDialog)
        dialog.show(supportFragmentManager, "ManualConnectDialog")
    }

    private fun openTroubleshootingPage() {
        openUrl("https://app-developer.example/clicker/support/troubleshouting/")
    }

    private fun openReleasesPage() {
        openUrl("https://github.com/app-developer/clicker/releases")
    }

    private fun startErrorViewPolling() {
        errorViewSubscription?.dispose()
        errorViewSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> {
                errorView.visibility = if (hostScanner.isScanning()) View.GONE else View.VISIBLE
            }, ErrorViewHandler)
    }

    private fun startCircleAnimation() {
        circleAnimator.cancel()
        circleAnimator.removeAllListeners()
        circleAnimator.setTimeListener { _, totalTime, _ ->
            applyCircleAlpha(circle1, totalTime, 0, 400, 2000, 300)
            applyCircleAlpha(circle2, totalTime, 400, 400, 1600, 300)
            applyCircleAlpha(circle3, totalTime, 800, 400, 1200, 300)
            applyCircleAlpha(circle4, totalTime, 1200, 400, 800, 300)
            applyCircleAlpha(circle5, totalTime, 1600, 400, 400, 300)
        }
        emptyView.visibility = View.VISIBLE
        circleAnimator.start()
    }

    private fun stopCircleAnimation() {
        circleAnimator.cancel()
        circleAnimator.setTimeListener(null)
        circleAnimator.removeAllListeners()
        emptyView.visibility = View.GONE
    }

    // Stays dim for the offset, fades in, stays bright, then fades out; the cycle repeats
    private fun applyCircleAlpha(view: View, time: Long, offset: Int, fadeInInterval: Int, constantInterval: Int, fadeOutInterval: Int) {
        val totalInterval = offset + fadeInInterval + constantInterval + fadeOutInterval
        val timeInInterval = time % totalInterval
        val minAlpha = .2f
        val maxAlpha = .9f
        view.alpha = when {
            timeInInterval < offset -> minAlpha
            timeInInterval < offset + fadeInInterval -> minAlpha + (timeInInterval - offset) * (maxAlpha - minAlpha) / fadeInInterval
            timeInInterval < offset + fadeInInterval + constantInterval -> maxAlpha
            else -> maxAlpha - (timeInInterval - offset - fadeInInterval - constantInterval) * (maxAlpha - minAlpha) / fadeOutInterval
        }
    }

    private fun showInterstitialAd() {
        interstitialAd?.show()
    }

    private fun isAdReady(): Boolean {
        return interstitialAd?.isLoaded() == true && !isPremium()
    }

    private object ErrorViewHandler : Consumer<Throwable> {
        override fun accept(error: Throwable?) {
            Timber.e(error, "Cannot update error view")
        }
    }

    private object ScanErrorHandler : Consumer<Throwable> {
        override fun accept(error: Throwable?) {
            Timber.e(error, "Error occurred while scanning for hosts")
        }
    }

    companion object
}
