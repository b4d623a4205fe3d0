package transform;

import android.content.Context;

/**
 * Glide transformation for user avatars: a circle crop.
 */
public class AvatarTransformation extends CircleTransform {

	public AvatarTransformation(Context context) {
		super(context);
	}
}
