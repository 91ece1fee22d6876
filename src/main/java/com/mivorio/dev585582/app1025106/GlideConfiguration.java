package com.mivorio.dev585582.app1025106;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

	@Override
	public final void a(final GlideBuilder builder) {
		// Bitmaps are decoded with 4 bytes per pixel, keeping alpha and full colour.
		builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
	}
}
