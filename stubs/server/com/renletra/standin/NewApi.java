package com.renletra.standin;

/** The new app's API (catalogue/server-api.md section 3). */
final class NewApi {
	private NewApi() {
	}

	static void register(Api a) {
	}
}
