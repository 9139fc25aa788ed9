// Stand-in for Google Play services' Api: names an API a GoogleApiClient asks for.
package com.google.android.gms.common.api;

public class Api<O> {
}
