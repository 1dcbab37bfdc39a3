package com.tormetix.gamebooster.fragment;

import com.tormetix.gamebooster.rootbooster.RootBoosterFragment;

/** MainActivity's fragment: the root booster, so the clear broadcast reaches it. */
public class MainFragment extends RootBoosterFragment {
}
