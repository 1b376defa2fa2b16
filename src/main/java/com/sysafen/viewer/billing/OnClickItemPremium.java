/*
 * Callback that receives the list position of a tapped premium row.
 */
package com.sysafen.viewer.billing;

public interface OnClickItemPremium {
    void onClickItemPremium(int position);
}
