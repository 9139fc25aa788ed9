// Stand-in for the Facebook SDK's ShareMedia base class.
package com.facebook.share.model;

public abstract class ShareMedia {
}
