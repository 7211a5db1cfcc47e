/*
 * Provides double-precision trigonometry and geodesy helpers for latitude and longitude in
 * degrees. atan is computed from a rational polynomial after reducing its argument, and atan2,
 * asin and acos are built on it. The distance, azimuth and destination routines use these together
 * with java.lang.Math sin, cos and tan. GCAzimuth gives a bearing on a sphere,
 * ApproxDistanceinMeters gives a distance corrected for the Earth's flattening, and GetCoord gives
 * the point reached from a start, bearing and distance on the WGS-84 ellipsoid. The
 * perpendicular-distance helpers combine azimuth and distance to measure how far a point lies from
 * a line through two points.
 */
package com.pelvovel.speedalert.dataLayer;

import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.tan;

import android.location.Location;

/*****************************************************************
 * Maths: Trigonometric functions - evaluating atan, atan2, asin,
 *        acos, and a GC-based compass to provide a bearing, as
 *        as a distance between two 2 points in lat/lon coords
 *****************************************************************/

public class MathsPlus
{

    static final double EPS = 0.000000000005;
    static final double m = 0.0;
    
    /**
     * Numerator coefficients of the rational approximation in mxatan; q0 to q4 are the
     * denominator's.
     */
    static final double p0 = 896.7859740366387;
    static final double p1 = 1780.406316433197;
    static final double p2 = 1153.029351540485;
    static final double p3 = 268.42548195503974;
    static final double p4 = 16.15364129822302;

    static final double q0  = 896.7859740366387;
    static final double q1  = 2079.33497444541;
    static final double q2  = 1666.7838148816338;
    static final double q3  = 536.2653740312153;
    static final double q4  = 58.95697050844462;
    
    /**
     * 0.0/0.0 yields NaN, which asin and acos return for inputs outside −1..1.
     */
    static final double nan = m/m;
    
    static final double point5  = 0.50e0;
    static final double PIO2    = 1.5707963267948966;
    static final double TWOPI   = 6.28318530718;
    static final double PI      = 3.14159265359;
    static final double DE2RA   = 0.01745329252;
    static final double RA2DE   = 57.2957795129;
    
    /**
     * sqrt(2)+1 and sqrt(2)−1, the range-reduction bounds used by msatan.
     */
    static final double sq2p1   = 2.414213562373095e0;
    static final double sq2m1   = 0.41421356237309503;
    
    /**
     * Also used as f in GetCoord alongside the WGS-84 radii.
     */
    static final double FLATTENING = 0.0033528106647474805;
    static final double GEOSTATIONARY_ALT = 35786.000000;
    
    static final double AVG_ERAD = 6371.000000;         /* Ave. Earth radius in km */
    /**
     * Equatorial radius in km, used by ApproxDistanceinMeters; ERADM is the same value in meters.
     */
    static final double ERAD   = 6378.135000;
    static final double KM2MI  = 0.621371;
    static final double ERADM  = (ERAD * 1000.0);
    
    static final double k10ToThePowerOfMinus11  = 1e-11;
    /**
     * Scale applied in GCAzimuth before the coordinate comparisons.
     */
    static final double k360000  = 360000;
    
    private static double mxatan( double arg)
    {
        double argsq, value;
    
        argsq = arg * arg;
        // Odd rational function x·P(x²)/Q(x²); msatan only passes values of magnitude up to
        // sqrt(2)−1.
        value = ((((p4 * argsq + p3) * argsq + p2) * argsq + p1) * argsq + p0);
        value = value / (((((argsq + q4) * argsq + q3) * argsq + q2) * argsq + q1) * argsq + q0);
        value = value * arg;
    
        return value;
    }

    private static double msatan( double arg)
    {
        // Expects arg >= 0. Large values use atan(x) = π/2 − atan(1/x), and the middle band uses
        // atan(x) = π/4 + atan((x−1)/(x+1)). Example: arg 1 maps to 0, giving π/4.
        if (arg < sq2m1)
            return mxatan(arg);
        else if (arg > sq2p1)
            return PIO2 - mxatan(1.0 / arg);
        else
            return PIO2/2.0 + mxatan((arg - 1.0) / (arg + 1.0));
    }

    public static double atan( double arg)
    {
        // atan is odd, so negative inputs reuse the non-negative path.
        return (arg > 0.0) ? msatan(arg) : -msatan(-arg);
    }

    public static double atan2(double arg1, double arg2)
    {
        double arg;
        
        // arg1 is y and arg2 is x. This test is true when x is zero or too small to change y in
        // double arithmetic. The result is then ±π/2 by the sign of y, and 0,0 gives +π/2.
        if ((arg1 + arg2) == arg1)
        {
            if (arg1>=0) arg=PIO2;
            else         arg=-PIO2;
        }
        else
        {    
            arg = arg1 / arg2;
            arg = atan(arg);

            // atan(y/x) lies in −π/2..π/2, so for x < 0 the result moves by π into the correct
            // half. Example: y 1 and x −1 give atan(−1) = −π/4, and adding π gives 3π/4.
            if (arg2 < 0.0)
            {
                if (arg <= 0.0) arg += Math.PI;
                else            arg -= Math.PI;
            }
        }
        
        return(arg);
    }

    
    public static double asin(double arg)
    { 
        int     i = 0;
        double z;
        
        // Works on |arg| and restores the sign at the end.
        if (arg < 0)
         { arg = -arg; i++; }
        
        if(arg>1.0)
            z=nan;
        else
         { 
                z = Math.sqrt(1.0 - arg * arg);

                // Near 1, z is small, so the complementary form avoids dividing by z. At arg 1, z
                // is 0 and the result is π/2 − atan(0) = π/2.
                if (arg > 0.7)
                    z = PIO2 - atan(z / arg);
                else
                    z = atan(arg / z);
                
             if (i>0) z = -z;
        }    
        
        return z;
    }

    
    public static double acos(double arg)  /* err: if gt 1 or lt -1 */
    {
     if ((arg>1)||(arg<-1))
         return nan;
     
      // Uses acos(x) = π/2 − asin(x).
      return (PIO2 - asin(arg));
    }

    
    /**
     * Great-circle azimuth in degrees from the start point to the end point.
     */
    public static double GCAzimuth(double pLatStart, double pLonStart, double pLatEnd, double pLonEnd)
    {       
                double az;
                double lat1, lon1, lat2, lon2;
                double dist;
                
                // Scaled copies used only for the equality and ordering checks below; the
                // trigonometry uses the radian values.
                double ilat1 = 0.5 + k360000*pLatStart;
                double ilat2 = 0.5 + k360000*pLatEnd;
                double ilon1 = 0.5 + k360000*pLonStart;
                double ilon2 = 0.5 + k360000*pLonEnd;
        
                lat1 = pLatStart * DE2RA;
                lon1 = pLonStart  * DE2RA;
                lat2 = pLatEnd * DE2RA;
                lon2 = pLonEnd * DE2RA;
                
                 //Check for identical locations
                 if((ilat1 == ilat2) && (ilon1 == ilon2)){
                     // Identical points have no defined bearing, so 0 is returned.
                     az = 0.0;
                 }
                 
                 //Same longitude, then either 180 or 0 degrees
                 else if(ilon1 == ilon2){
                     // Due south or north: 180 when the start is north of the end, otherwise 0.
                     if(ilat1 > ilat2){
                         az = 180;
                     }else{
                         az = 0;
                     }
                 }
                 
                 else{
                     // Central angle between the points by the spherical law of cosines; the next
                     // line derives the sine of the azimuth from it.
                     dist = acos( sin(lat2)*sin(lat1)+cos(lat2)*cos(lat1)*cos(lon2-lon1) );
                     double temp = cos(lat2)*sin(lon2-lon1)/sin(dist);
                     // Rounding can push the ratio just past ±1, outside asin's domain, so it is
                     // clamped.
                     if( temp < -1) temp = -1;
                     else if (temp > 1) temp = 1;
                     // asin gives −90..90 degrees, and the branches below move it into the right
                     // quadrant from the relative lat/lon. Example: heading south-west, lon2 <
                     // lon1 makes az negative, say −30, and 180 − (−30) gives 210.
                     az = RA2DE*asin(temp);

                     //Make adjustment to azimuth for full circular coverage
                     if ( ilat2 > ilat1 && ilon2 > ilon1 ) { /*do nothing */ }
                     else if ( ilat2 < ilat1 && ilon2 < ilon1 ) az = 180.0 - az;
                     else if ( ilat2 < ilat1 && ilon2 > ilon1 ) az = 180.0 - az;
                     else if ( ilat2 > ilat1 && ilon2 < ilon1 ) az = 360.0 + az;
                 }               
                 
        return az;
    }
    

    /*-------------------------------------------------------------------
     *
     *    NAME:    ApproxDistanceinMeters(pLatStart, pLonStart, pLatEnd, pLonEnd)
     *    
     *    DESCRIPTION:    Calculate distance in Meters between two points in lat/lon coords
     *    -------------------------------------------------------------------
    */

   public static double ApproxDistanceinMeters(double pLatStart, double pLonStart, double pLatEnd, double pLonEnd)
   {
            double sinf, cosf, sing, cosg, sinl, cosl;
            double S, C, R, W, D, H1, H2;
            double f1, f2;                               /* Geographic coordinates in radians */
            double F, G, L;
            double dist;

            // Works from the half-sum and half-difference of the latitudes and half the longitude
            // difference, all in radians.
            f1 = (pLatStart * DE2RA);
            f2 = (pLatEnd* DE2RA);

            F = (f1+f2)/2.0;
            G = (f1-f2)/2.0;
            L = (pLonStart*DE2RA - pLonEnd*DE2RA)/2.0;

            sing = sin(G);    cosl = cos(L);
            cosf = cos(F);    sinl = sin(L);
            sinf = sin(F);    cosg = cos(G);
            // S and C are the squared sine and cosine of half the central angle on a sphere, so W
            // is that half angle.
            S = sing*sing*cosl*cosl + cosf*cosf*sinl*sinl;
            C = cosg*cosg*cosl*cosl + sinf*sinf*sinl*sinl;

            W = atan2(Math.sqrt(S), Math.sqrt(C));
            // the same point twice: R below would be 0/0
            if (W == 0.0) return 0.0;
            R = Math.sqrt(S*C)/W;
            // H1 and H2 scale the flattening correction applied to the spherical distance D below.
            H1 = (3.0*R - 1.0)/(2.0*C);
            H2 = (3.0*R + 1.0)/(2.0*S);
            // Spherical distance in km: the full central angle 2W times the equatorial radius,
            // multiplied by 1000 below for meters.
            D = 2.0*W*ERAD;

            // return in meters
            dist = (1.0 + FLATTENING*H1*sinf*sinf*cosg*cosg - FLATTENING*H2*cosf*cosf*sing*sing) * D * 1000.0;

            return dist;
     }
   
   
  /*
   ***************************************************************************
   * DESCRIPTION: Calculate the destination (lat/lon) for bearing (degrees),
   *              distance (meters), and starting position (lat/lon).
   *              A mathematical model of the geodetic ellipsoid
   *              is used. (known as WGS-84)
   ***************************************************************************
   */   
   
   public static CoOrdDouble GetCoord(CoOrdDouble pStartCoord, short pBearing, double pDistance)
   {      
       double lon;
       double lat;
            
       // a and b set the ellipsoid's second eccentricity used in uSq.
       double a = 6378137;                      // WGS-84 equatorial radius in meters
       double b = 6356752.3142;                 // WGS-84 polar axis
       double f = FLATTENING;                   //Ellipsoid Flattening
       double s = pDistance;                   // Distance in meters
       double alpha1 = pBearing * DE2RA;       // Bearing in radians
       double sinAlpha1 = sin(alpha1);
       double cosAlpha1 = cos(alpha1);
       // Tangent of the reduced latitude of the start point.
       double tanU1 = (1-f) * tan(DE2RA * pStartCoord.iLat);
       double cosU1 = 1 / sqrt((1 + tanU1*tanU1));
       double sinU1 = tanU1 * cosU1;
       // Angular distance on the auxiliary sphere from the equator to the start point along the
       // bearing.
       double sigma1 = atan2(tanU1, cosAlpha1);
       double sinAlpha = cosU1 * sinAlpha1;
       double cosSqAlpha = 1 - sinAlpha*sinAlpha;
       double uSq = cosSqAlpha * (a*a - b*b) / (b*b);
       double A = 1 + uSq/16384*(4096+uSq*(-768+uSq*(320-175*uSq)));
       double B = uSq/1024 * (256+uSq*(-128+uSq*(74-47*uSq)));
       // First guess for the angular distance on the auxiliary sphere, refined in the loop.
       double sigma = s / (b*A);
       // Starting sigmaP at 2π makes the loop run at least once for realistic distances. It stops
       // when sigma changes by at most 1e-11 radians.
       double sigmaP = 2*Math.PI;
       double cos2SigmaM = 0,sinSigma = 0,cosSigma = 0,deltaSigma;
       while (abs(sigma-sigmaP) > 1e-11)
       {
           cos2SigmaM = cos(2*sigma1 + sigma);
           sinSigma = sin(sigma);
           cosSigma = cos(sigma);
           deltaSigma = B*sinSigma*(cos2SigmaM+B/4*(cosSigma*(-1+2*cos2SigmaM*cos2SigmaM)- B/6*cos2SigmaM*(-3+4*sinSigma*sinSigma)*(-3+4*cos2SigmaM*cos2SigmaM)));
           sigmaP = sigma;
           sigma = s / (b*A) + deltaSigma;
       }
       double tmp = sinU1*sinSigma-cosU1*cosSigma*cosAlpha1;
       lat = atan2(sinU1*cosSigma + cosU1*sinSigma*cosAlpha1, (1-f)*sqrt(sinAlpha*sinAlpha + tmp*tmp));
       double lambda = atan2(sinSigma*sinAlpha1, cosU1*cosSigma-sinU1*sinSigma*cosAlpha1);
       double C = f/16 * cosSqAlpha * (4+f*(4-3*cosSqAlpha));
       // Longitude difference on the ellipsoid in radians; it is added to the start longitude
       // after conversion to degrees.
       double L = lambda - (1-C) * f * sinAlpha* (sigma+C*sinSigma*(cos2SigmaM+C*cosSigma*(-1+2*cos2SigmaM*cos2SigmaM)));
       lon =  pStartCoord.iLong + RA2DE*L;
       lat = RA2DE*lat;
       return new CoOrdDouble(lat, lon);       
            
   }   
        
    
    /*-------------------------------------------------------------------
     *
     *    NAME:    PerpendicularDistanceFromPointCToLineAB()
     *    
     *    DESCRIPTION:    Calculate the perpendicular distance in Meters from
     *                    point C to line AB, all in lat/lon coords
     * 
     *    
     * 
     *    Perpendicular distance from Point C to Line AB
     *    
     *       C
     *       
     *       
     *  A-------------------B             
     *  
    */

    public static double PerpendicularDistanceFromPointCToLineAB(double pA_lat, double pA_lon, 
                                                                 double pB_lat, double pB_lon, 
                                                                 double pC_lat, double pC_lon)
    {
        double beta;
        double perpendicularDistance;
        
        // Both azimuths are taken at B, so beta is the angle ABC.
        double ba_dir = MathsPlus.GCAzimuth(pB_lat, pB_lon, pA_lat, pA_lon);
        double bc_dir = MathsPlus.GCAzimuth(pB_lat, pB_lon, pC_lat, pC_lon);
        
        // Unwraps across 0/360 so the difference is at most 180. Example: 350 and 10 become 350
        // and 370, giving beta 20.
        if (ba_dir - bc_dir > 180)
            bc_dir += 360;
        else if (bc_dir - ba_dir > 180)
            ba_dir += 360;
        
        // sin(beta) times |BC| is the distance from C to the infinite line through A and B. It is
        // never negative because beta lies in 0..180.
        beta = abs(ba_dir - bc_dir);
        
        // Calculate relative distance from point AB BC
        perpendicularDistance = sin(Math.PI * beta/180) * MathsPlus.ApproxDistanceinMeters(pB_lat, pB_lon, pC_lat, pC_lon);
        
        return perpendicularDistance;
    }
    
    // Get distance to the centre Line of Patch in meters
    public static double ApproxDistanceToCentreLine(Location pLocation, CoOrdDouble pHitAgentCoord, CoOrdDouble pNextAgentCoord)
    {
         // The line runs from the hit agent (A) to the next agent (B), with the location as C, so
         // the angle is measured at the next agent.
         return PerpendicularDistanceFromPointCToLineAB(pHitAgentCoord.iLat,
                                                        pHitAgentCoord.iLong,
                                                        pNextAgentCoord.iLat,
                                                        pNextAgentCoord.iLong,
                                                        pLocation.getLatitude(),
                                                        pLocation.getLongitude());
    }
    
    
    // Get distance to the centre Line of Patch in meters
    public static double ApproxDistanceToCentreLine(double lat, double lon, CoOrdDouble pHitAgentCoord, CoOrdDouble pNextAgentCoord)
    {
         // Same as the Location overload, taking raw degrees.
         return PerpendicularDistanceFromPointCToLineAB(pHitAgentCoord.iLat,
                                                        pHitAgentCoord.iLong,
                                                        pNextAgentCoord.iLat,
                                                        pNextAgentCoord.iLong,
                                                        lat,
                                                        lon);

    }
}
