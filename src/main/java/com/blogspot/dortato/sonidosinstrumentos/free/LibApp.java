package com.blogspot.dortato.sonidosinstrumentos.free;

import android.os.Handler;

public class LibApp {
	// envia al handler de la interfaz un mensaje con esos valores; params viaja en obj
	public static void sendDataToUI(Handler handler, int what, int arg1, int arg2, Object[] params) {
		// The message is queued. The handler gets it later on its own thread, never during this
		// call.
		handler.sendMessage(handler.obtainMessage(what, arg1, arg2, params));
	}
}
