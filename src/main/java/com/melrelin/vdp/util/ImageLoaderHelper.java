package com.melrelin.vdp.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.d.a.b.g_2;
import com.d.a.b.j;
import com.melrelin.vdp.App;
import com.melrelin.vdp.R;

public class ImageLoaderHelper {

	private static ImageLoaderHelper instance;

	private Context context;

	private ImageLoaderHelper(Context context) {
		this.context = context; initImageLoader(context);
	}

	public com.d.a.b.d_2 getOptions() {
		return options;
	}

	private com.d.a.b.d_2 options = new com.d.a.b.f_2() .a(R.drawable.cover).b(R.drawable.cover) .c(R.drawable.cover) .a(true) .b(true) .c(true) .a(Bitmap.Config.RGB_565).a();

	public static synchronized ImageLoaderHelper getInstance(Context context) { if (instance == null) { instance = new ImageLoaderHelper(context); } return instance;
	}

	public static synchronized ImageLoaderHelper getInstance() { if (instance == null) { instance = new ImageLoaderHelper(App.getInstance());
	}
	return instance;
	}

	public static void initImageLoader(Context context) {
		com.d.a.b.h config = new j(context) .a(3) .a() .a(new com.d.a.a.a.b.c_2())
		.b(50 * 1024 * 1024) .a(com.d.a.b.a.h.FIFO).b() .c();

		g_2.a().a(config);
		com.d.a.c.e_2.a();
	}
}
