/*
 * Holds a view binding that the subclass builds in createBinding during onCreateView, and uses its
 * root as the fragment's view, then calls initViews after the view is created so that binding is
 * ready there.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<VB : ViewBinding, VM : ViewModel> : Fragment() {


    /**
     * This is lateinit, so reading mVB or binding before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mVB: VB

    /** The binding made in onCreateView. */
    val binding: VB
        get() = mVB

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mVB = createBinding(inflater, container)
        return mVB.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    abstract fun initViews()
}
