/*
 * Empty support-library Fragment base with no behaviour of its own.
 */
package com.example.haoke.abs;

import android.support.v4.app.Fragment;

public class AbsFragment extends Fragment {

}
