/*
 * An empty base type that extends the AndroidX Fragment and adds no behavior.
 */
package com.bj.xd.fragment;

import androidx.fragment.app.Fragment;

public  class BaseFragment extends Fragment{
}
