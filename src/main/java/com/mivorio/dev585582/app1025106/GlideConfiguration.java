/*
 * Makes Glide prefer 32-bit ARGB_8888 bitmaps when decoding images, and registers no extra
 * components.
 */
package com.mivorio.dev585582.app1025106;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

	@Override
	public final void applyOptions(final Context context, final GlideBuilder builder) {
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public final void registerComponents(final Context context, final Glide glide) {
	}
}
