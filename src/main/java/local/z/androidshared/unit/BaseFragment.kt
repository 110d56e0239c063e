package local.z.androidshared.unit

import androidx.fragment.app.Fragment

/**
 * 共享库页面碎片的基类。
 */
open class BaseFragment : Fragment()
