package com.dranotro.android

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.navigation.NavigationView
import dagger.hilt.android.AndroidEntryPoint

/**
 * The launcher: a toolbar, a navigation drawer and one fragment container that shows the screens.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class SplashActivity : Hilt_SplashActivity() {
    lateinit var drawerLayout: DrawerLayout
    private lateinit var navigation: NavigationView
    private lateinit var mainToolbar: Toolbar
    private var drawerToggle: ActionBarDrawerToggle? = null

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
        return false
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
