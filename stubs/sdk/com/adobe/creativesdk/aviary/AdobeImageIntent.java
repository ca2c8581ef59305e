// Stand-in for the image editor SDK's AdobeImageIntent (com.adobe.creativesdk.aviary): builds the Intent that opens the outside editor app on an image, with the file to write the result to.
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class AdobeImageIntent {

	public static final String ACTION_EDIT = "aviary.intent.action.EDIT";

	public static class Builder {

		private final Intent intent;

		public Builder(Context context) {
			intent = new Intent(ACTION_EDIT);
		}

		/**
		 * The image to edit.
		 */
		public Builder setData(Uri uri) {
			intent.setData(uri);
			return this;
		}

		/**
		 * The file the edited image is written to, given as a file uri in MediaStore.EXTRA_OUTPUT.
		 */
		public Builder withOutput(File file) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			return this;
		}

		public Intent build() {
			return intent;
		}
	}
}
