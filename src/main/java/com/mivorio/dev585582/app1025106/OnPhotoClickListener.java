/*
 * Callback for a tap on a photo, given the tapped photo's position.
 */
package com.mivorio.dev585582.app1025106;

public interface OnPhotoClickListener {

    void onItemClick(int position);
}
