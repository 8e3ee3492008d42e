/*
 * Function object that returns the fragment given at construction on every call.
 */
package com.dormedex.app.features.home

import androidx.fragment.app.Fragment

class HomeFragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
