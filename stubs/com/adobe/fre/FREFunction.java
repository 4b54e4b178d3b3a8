// Stand-in for the Adobe AIR runtime's native function (com.adobe.fre).
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
