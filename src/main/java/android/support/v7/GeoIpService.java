/*
 * Declares a Retrofit POST to /geoip that hands the parsed GeoIp to a callback asynchronously.
 */
package android.support.v7;

import com.fenrarel.dumpster.bean.telize.GeoIp;

import retrofit.Callback;
import retrofit.http.POST;

public interface GeoIpService
{
    @POST("/geoip")
    void fetchGeoIp(Callback<GeoIp> callback);
}
