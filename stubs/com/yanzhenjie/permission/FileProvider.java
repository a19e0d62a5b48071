/* Stand-in for AndPermission's FileProvider (not served): the support FileProvider under this name, for content:// uris of the app's files. */
package com.yanzhenjie.permission;

public class FileProvider extends android.support.v4.content.FileProvider {
}
