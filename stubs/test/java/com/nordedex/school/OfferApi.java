/* Part of the stand-in school server: the requests of one area of the app. */
package com.nordedex.school;

final class OfferApi {

	private OfferApi() {
	}

	static void install(SchoolServer server) {
	}
}
