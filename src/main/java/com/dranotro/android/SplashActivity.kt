package com.dranotro.android

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.dranotro.android.utils.otto.MeUpdateEvent
import com.google.android.material.navigation.NavigationView
import com.squareup.otto.Subscribe
import dagger.hilt.android.AndroidEntryPoint
import io.dranotro.account.LogoutFragment
import io.dranotro.account.ProfileFragment
import io.dranotro.account.RegisterFragment
import io.dranotro.bus
import io.dranotro.common.Notifications
import io.dranotro.common.UnlockUtils
import io.dranotro.common.backend
import io.dranotro.common.openFragment
import io.dranotro.common.preferences
import io.dranotro.events.FcmMessageEvent
import io.dranotro.firebase.ConsumerProfileManager
import io.dranotro.firebase.fcm.FcmService
import io.dranotro.home.BaseHomeFragment
import io.dranotro.menu.MenuFragment
import io.dranotro.menu.preorder.addToBasketLink
import io.dranotro.onboarding.OnboardingActivity
import io.dranotro.recipebook.RecipeBookFragment
import io.dranotro.scanner.ScannerFragment
import io.dranotro.transactions.PaymentQrFragment
import io.dranotro.transactions.ScansFragment
import io.dranotro.worker.Worker
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The launcher: a toolbar, a navigation drawer and one fragment container that shows the screens.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class SplashActivity : Hilt_SplashActivity() {
    lateinit var drawerLayout: DrawerLayout
    private lateinit var navigation: NavigationView
    private lateinit var mainToolbar: Toolbar
    private var drawerToggle: ActionBarDrawerToggle? = null

    @Inject
    lateinit var consumerProfileManager: ConsumerProfileManager

    /** Onboarding ends with the screen to open first, if any. */
    private val onboarding = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        preferences.edit().putBoolean(Notifications.ONBOARDED, true).apply()
        it.data?.let { data -> openStartFragment(data) }
    }

    val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        drawerLayout = findViewById(R.id.drawer_layout)
        navigation = findViewById(R.id.navigation)
        mainToolbar = findViewById(R.id.main_toolbar)
        setToolbar(null, true)

        navigation.setNavigationItemSelectedListener { onDrawerItemSelected(it) }
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) {
                (currentFragment as? DrawerFragment)?.onDrawerStateChanged(newState)
            }
        })
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START)
                } else if ((currentFragment as? DrawerFragment)?.onBackPressed() != true) {
                    if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
                }
            }
        })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, BaseHomeFragment()).commitNow()
            Worker.async(this, "Me")
            Worker.async(this, "Queue")
            if (!preferences.getBoolean(Notifications.ONBOARDED, false)) {
                onboarding.launch(Intent(this, OnboardingActivity::class.java))
            } else {
                handleIntent(intent)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        bus.register(this)
    }

    override fun onStop() {
        bus.unregister(this)
        super.onStop()
    }

    /**
     * A push message while the app runs: its foreground effects, and a dialog (unless its style
     * says none, or the screen showing is about it) whose OK opens the screen it is about.
     */
    @Subscribe
    fun onFcmMessage(event: FcmMessageEvent) {
        val message = event.message
        if (event.style == FcmMessageEvent.DialogStyle.Show ||
            event.style == FcmMessageEvent.DialogStyle.Default && FcmService.showDialog(this, message)
        ) {
            AlertDialog.Builder(this)
                .setTitle(event.title ?: message.notification?.title)
                .setMessage(event.body ?: message.notification?.body)
                .setPositiveButton(R.string.ok) { _, _ -> FcmService.handleMessage(this, message, true) }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
        FcmService.handleMessage(this, message, false)
    }

    /** The stores the app knows follow each profile (at each start, from the last one kept). */
    @Subscribe
    fun onMe(event: MeUpdateEvent) = Worker.async(this, "Stores")

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * What the launch asks for: a screen (app shortcuts, notifications), the unlock dialog, a push
     * message's screen, the e-paper link that adds a product to the basket or the referral link
     * whose code a registration sends.
     */
    private fun handleIntent(intent: Intent) {
        openStartFragment(intent)
        if (intent.getBooleanExtra("com.dranotro.android.SHOW_UNLOCK", false)) UnlockUtils.showDialog(this)
        FcmService.checkBundle(this, intent.extras)
        val data = intent.data
        if (data?.scheme == getString(R.string.uri_scheme) && data.host == "epaper") {
            data.lastPathSegment?.let { lifecycleScope.launch { addToBasketLink(this@SplashActivity, it, consumerProfileManager) } }
        }
        if (data?.scheme == getString(R.string.uri_scheme) && data.host == "club") {
            data.lastPathSegment?.let { preferences.edit().putString("com.dranotro.android.CLUB_REFERRER", it).apply() }
        }
    }

    /** Opens the screen named by the START_FRAGMENT extra with the other extras as its arguments. */
    private fun openStartFragment(intent: Intent) {
        val name = intent.getStringExtra("com.dranotro.android.START_FRAGMENT") ?: return
        openFragment(name) { intent.extras?.let { putAll(it) } }
    }

    /** Screens opened for a result (request code 3) may name the screen to open next. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) openStartFragment(data)
    }

    /**
     * Shows [toolbar] (a screen's own) or the activity's toolbar as the action bar, with the drawer
     * toggle or an up arrow that goes back.
     */
    fun setToolbar(toolbar: Toolbar?, showDrawerToggle: Boolean) {
        mainToolbar.visibility = if (toolbar == null) View.VISIBLE else View.GONE
        setSupportActionBar(toolbar ?: mainToolbar)
        drawerToggle?.let { drawerLayout.removeDrawerListener(it) }
        drawerToggle = null
        if (showDrawerToggle) {
            drawerToggle = ActionBarDrawerToggle(this, drawerLayout, toolbar ?: mainToolbar, R.string.drawer_open, R.string.drawer_close)
                .also { drawerLayout.addDrawerListener(it); it.syncState() }
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (toolbar ?: mainToolbar).setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    private fun onDrawerItemSelected(item: MenuItem): Boolean {
        drawerLayout.closeDrawer(GravityCompat.START)
        resetBackstack()
        when (item.itemId) {
            R.id.drawer_item_menu -> openFragment(MenuFragment::class)
            R.id.drawer_item_scanner -> openFragment(ScannerFragment::class)
            R.id.drawer_item_payment_qr -> openFragment(PaymentQrFragment::class)
            R.id.drawer_item_recipes -> openFragment(RecipeBookFragment::class)
            R.id.drawer_item_transactions -> openFragment(ScansFragment::class)
            R.id.drawer_item_profile -> openFragment(ProfileFragment::class)
            R.id.drawer_item_account -> openFragment(if (backend.isLoggedIn) LogoutFragment::class else RegisterFragment::class)
        }
        return true
    }

    /**
     * Marks the drawer item of the screen that is showing.
     */
    fun setSelectedItem(itemId: Int) {
        navigation.menu.findItem(itemId)?.let { navigation.setCheckedItem(it) }
    }

    /**
     * Back to the first screen: every screen opened since is removed.
     */
    fun resetBackstack() {
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
