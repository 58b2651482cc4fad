/*
 * Casts an Activity to ViewModelStoreOwner or AppCompatActivity; each cast throws
 * ClassCastException when the activity is not that type.
 */
package app.activity

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelStoreOwner

object ActivityCasts {
    fun asViewModelStoreOwner(activity: Activity): ViewModelStoreOwner = activity as ViewModelStoreOwner
    fun asAppCompatActivity(activity: Activity): AppCompatActivity = activity as AppCompatActivity
}
