/*
 * Declares no members of its own, so all of its behaviour comes from BaseFloatFragment.
 */
package com.belvenor.jqgamesdk.fragment;

public class FloatGiftFragment extends BaseFloatFragment {
}
