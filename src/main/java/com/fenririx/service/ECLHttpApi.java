package com.fenririx.service;

import android.util.Log;

import com.fenririx.service.error.ECLError;
import com.fenririx.service.error.ECLException;
import com.fenririx.service.error.ECLParseException;
import com.fenririx.service.http.HttpApi;
import com.fenririx.service.http.HttpApiWithoutAuth;
import com.fenririx.service.model.Response;
import com.fenririx.service.parsers.ResponseParser;
import com.fenririx.service.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class ECLHttpApi {
    private static final String TAG = "ECL:ECLHttpApi";
    public static ECLHttpApi INSTANCE = null;
    private static final String URL_CAR_FAX = "/1/api/carfax.xml";
    private static final String URL_CAR_SEARCH = "/1/api/cars.xml";
    private static final String URL_DEALER_SEARCH = "/1/api/dealers.xml";
    private static final String URL_LOCATION_SEARCH = "/1/api/location.xml";
    private static final String URL_MAKE_SEARCH = "/1/api/makes.xml";
    private static final String URL_VALUE_SEARCH = "/1/api/value.xml";
    private static final String URL_SUBMIT_LEAD = "/1/api/lead.xml";

    private final String mApiBaseUrl;
    private HttpApi mHttpApi;

    /**
     * Singleton
     *
     * @return An instance of ECLHttpApi
     */
    public static ECLHttpApi getInstance(String domain) {
        if (INSTANCE == null)
           INSTANCE = new ECLHttpApi(domain);
        return INSTANCE;
    }

    /**
     * Constructor - uses HttpApiWithoutAuth as the HttpApi
     *
     * @param domain The domain for the request that is being made
     */
    private ECLHttpApi(String domain) {
        mApiBaseUrl = "http://" + domain;
        mHttpApi = new HttpApiWithoutAuth();
    }

    /**
     * Executes a GET through the HttpApi class and returns a Response model object. Don't forget that
     * HTTP requests cannot be done on a UI thread in Android.
     *
     * @param allNameValuePairs The list name/value pairs to be appended to the HTTP request
     * @return A Response model
     * @throws ECLError
     */
    private Response executeHttpGetSearch(String relativeUri, List<NameValuePair>
        allNameValuePairs) throws ECLError, ECLException, IOException {

        try {
            HttpGet httpGet = mHttpApi.createHttpGet(fullUrl(relativeUri), allNameValuePairs);

            return (Response) mHttpApi.doHttpRequest(httpGet, ResponseParser.getInstance());
        } catch (ECLParseException e) {
            Log.e(TAG, "XML parse exception ", e);
            throw new ECLException("Cannot perform this action at this time");
        }
    }

    /**
     * Executes a POST through the HttpApi class and returns a Response model object. Don't forget that
     * HTTP requests cannot be done on a UI thread in Android.
     *
     * @param allNameValuePairs The list name/value pairs to be sent with the HTTP request
     * @return A Response model
     * @throws ECLError
     */
    private Response executeHttpPostSearch(String relativeUri, List<NameValuePair>
            allNameValuePairs) throws ECLError, ECLException, IOException {

        try {
            HttpPost httpPost = mHttpApi.createHttpPost(fullUrl(relativeUri), allNameValuePairs);

            return (Response) mHttpApi.doHttpRequest(httpPost, ResponseParser.getInstance());
        } catch (ECLParseException e) {
            Log.e(TAG, "XML parse exception ", e);
            throw new ECLException("Cannot perform this action at this time");
        }
    }

    /**
     * Look up a location for the given query
     *
     * @param query The location query
     * @return Response from the location lookup
     * @throws ECLError
     */
    public Response getLocation(String query) throws ECLException, ECLError, IOException {

        List<NameValuePair> allNameValuePairs = new ArrayList<>();
        allNameValuePairs.add(new BasicNameValuePair("q", query));

        return executeHttpGetSearch(URL_LOCATION_SEARCH, allNameValuePairs);
    }

    /**
     * Get a list of makes for an optional make or makes start with query.
     *
     * @param command searchCommand that is used to populate the query parameters
     * @return Response with makes and models, or null if command is null
     * @throws ECLError invalid searchCommand
     */
    public Response makeSearch(MakeModelCommand command) throws ECLException, ECLError, IOException {

        if (command != null) {
            List<NameValuePair> allNameValuePairs = new ArrayList<>();

            if (command.getMakeName() != null && command.getMakeName().length() == 1) { // -- Alphabets, only one char
                allNameValuePairs.add(new BasicNameValuePair("makesStartWith", command.getMakeName()));
            } else { // -- Any other makeName, including null
                allNameValuePairs.add(new BasicNameValuePair("make", command.getMakeName()));
            }

            return executeHttpGetSearch(URL_MAKE_SEARCH, allNameValuePairs);
        }

        return null;
    }

    /**
     * Get a list of dealers based on search criteria.
     * Location is sent either as an address (when latitude and longitude are set) or as a
     * location string.
     *
     * @param command DealerCommand can be populated with: location (postalCode or address)
     *                || make (urlpart of makeName)
     * @return           Response with dealers, or null if command is null
     * @throws ECLError Invalid command
     */
    public Response dealerSearch(DealerCommand command) throws ECLException, ECLError, IOException {

        if (command != null) {
            List<NameValuePair> allNameValuePairs = new ArrayList<>();

            allNameValuePairs.add(new BasicNameValuePair("make", command.getMakeUrlPart()));
            if (command.getId() != 0)       // -- Query mode
                allNameValuePairs.add(new BasicNameValuePair("dealerId", String.valueOf(command.getId())));

            allNameValuePairs.addAll(locationParamHelper(command));
            allNameValuePairs.addAll(navParamHelper(command));

            return executeHttpGetSearch(URL_DEALER_SEARCH, allNameValuePairs);
        }

        return null;
    }

    /**
     * Get a list of inventory based on search criteria.
     * 
     * @param command inventoryCommand object - can be populated with parameters of: location
     *                (postalCode or address || make || model || trim
     * @return Response with a list of matching cars, or null if command is null
     * @throws ECLError invalid command
     */
    public Response inventorySearch(InventoryCommand command) throws ECLException, ECLError, IOException {

        if (command != null) {
            List<NameValuePair> allNameValuePairs = new ArrayList<>();

            // -- Query Mode
            if (command.getInventory() != null) {
                allNameValuePairs.add(new BasicNameValuePair("make", command.getMakeUrlPart()));
                allNameValuePairs.add(new BasicNameValuePair("model", command.getModelUrlPart()));
                allNameValuePairs.add(new BasicNameValuePair("trim", command.getTrimUrlPart()));
                allNameValuePairs.add(new BasicNameValuePair("vin", command.getInventory().getVin()));
                if (command.getInventory().getId() != 0)
                    allNameValuePairs.add(new BasicNameValuePair("id", String.valueOf(command.getInventory().getId())));
                allNameValuePairs.add(new BasicNameValuePair("stockNumber", command.getInventory().getStockNumber()));
                allNameValuePairs.add(new BasicNameValuePair("bodyType", command.getInventory().getBodyType()));
                if (command.getInventory().getExteriorColor() != null)
                    allNameValuePairs.add(new BasicNameValuePair("exteriorColor", command.getInventory().getExteriorColor().getValue()));
                if (command.getInventory().getInteriorColor() != null)
                    allNameValuePairs.add(new BasicNameValuePair("interiorColor", command.getInventory().getInteriorColor().getValue()));
                allNameValuePairs.add(new BasicNameValuePair("engine", command.getInventory().getEngine()));
                allNameValuePairs.add(new BasicNameValuePair("cylinders", command.getInventory().getCylinders()));
                allNameValuePairs.add(new BasicNameValuePair("fuelType", command.getInventory().getFuelType()));
                allNameValuePairs.add(new BasicNameValuePair("transmission", command.getInventory().getTransmission()));
                allNameValuePairs.add(new BasicNameValuePair("condition", command.getInventory().getCondition()));
                if (command.getInventory().getSuperDeal())
                    allNameValuePairs.add(new BasicNameValuePair("superDeal", "true"));
                allNameValuePairs.add(new BasicNameValuePair("tagline", command.getInventory().getTagline()));
                if (command.getInventory().getDealer() != null) {
                    if (command.getInventory().getDealer().getId() != 0)
                        allNameValuePairs.add(new BasicNameValuePair("dealerId", String.valueOf(command.getInventory().getDealer().getId())));
                    allNameValuePairs.add(new BasicNameValuePair("dealerName", command.getInventory().getDealer().getName()));
                }
                allNameValuePairs.add(new BasicNameValuePair("csg", command.getInventory().getCsg()));
            }

            // -- Search Criteria, if any...
            allNameValuePairs.add(new BasicNameValuePair("priceRange", command.getPriceRange()));
            allNameValuePairs.add(new BasicNameValuePair("yearRange", command.getYearRange()));
            allNameValuePairs.add(new BasicNameValuePair("mileage", command.getMileageRange()));
            allNameValuePairs.add(new BasicNameValuePair("economyRange", command.getEconomyRange()));
            allNameValuePairs.add(new BasicNameValuePair("sortBy", command.getSortBy()));
            allNameValuePairs.add(new BasicNameValuePair("sortOrderAscending", String.valueOf(command.isSortOrderAscending())));

            allNameValuePairs.addAll(locationParamHelper(command));
            allNameValuePairs.addAll(navParamHelper(command));

            return executeHttpGetSearch(URL_CAR_SEARCH, allNameValuePairs);
        }

        return null;
    }

    /**
     * Get a carfax report for a VIN
     *
     * @param command CarfaxCommand can be populated with vin || carfaxLevel
     * @return Response with the Carfax report, or null if command is null
     * @throws ECLError invalid arguments
     */
    public Response carFaxSearch(CarfaxCommand command) throws ECLException, ECLError, IOException {

        if (command != null) {
            List<NameValuePair> allNameValuePairs = new ArrayList<>();

            allNameValuePairs.add(new BasicNameValuePair("vin", command.getVin()));
            allNameValuePairs.add(new BasicNameValuePair("carfaxLevel", Integer.toString(command.getCarfaxLevel())));

            return executeHttpGetSearch(URL_CAR_FAX, allNameValuePairs);
        }

        return null;
    }

    /**
     * Get a value lookup for a car
     *
     * @param command ValueLookupCommand - Populate all of the optional fields for more accuracy on valuation
     * @return Response with the valuation, or null if command is null
     * @throws ECLError invalid arguments
     */
    public Response valueLookup(ValueLookupCommand command) throws ECLException, ECLError, IOException {

        if (command != null) {
            List<NameValuePair> allNameValuePairs = new ArrayList<>();

            allNameValuePairs.add(new BasicNameValuePair("year", command.getYear()));
            if (command.getMakeName() != null && command.getMakeName().length() == 1) { // -- Alphabets, only one char
                allNameValuePairs.add(new BasicNameValuePair("makesStartWith", command.getMakeName()));
            } else { // -- Any other makeName, including null
                allNameValuePairs.add(new BasicNameValuePair("make", command.getMakeName()));
            }
            allNameValuePairs.add(new BasicNameValuePair("model", command.getModelName()));
            allNameValuePairs.add(new BasicNameValuePair("trim", command.getTrimName()));
            allNameValuePairs.add(new BasicNameValuePair("mileage", command.getMileage()));
            allNameValuePairs.add(new BasicNameValuePair("style", command.getStyle()));
            allNameValuePairs.add(new BasicNameValuePair("filterPriceEstimateTypes", command.getFilterPriceEstimateTypes()));
            allNameValuePairs.add(new BasicNameValuePair("findBestMatch", Boolean.toString(command.isFindBestMatch())));

            allNameValuePairs.addAll(locationParamHelper(command));

            return executeHttpGetSearch(URL_VALUE_SEARCH, allNameValuePairs);
        }

        return null;
    }

    /**
     * POST a customer info to the ECL backend
     *
     * @param command LeadCommand - Populate _ALL_ of the fields
     * @return Response for the submitted lead, or null if command is null
     * @throws ECLError invalid arguments
     */
    public Response submitLead(LeadCommand command) throws ECLException, ECLError, IOException {

        if (command != null) {
            List<NameValuePair> allNameValuePairs = new ArrayList<>();

            allNameValuePairs.add(new BasicNameValuePair("vin", command.getVin()));
            allNameValuePairs.add(new BasicNameValuePair("id", command.getCarId()));
            allNameValuePairs.add(new BasicNameValuePair("stockNumber", command.getStockNumber()));
            allNameValuePairs.add(new BasicNameValuePair("firstName", command.getFirstName()));
            allNameValuePairs.add(new BasicNameValuePair("lastName", command.getLastName()));
            allNameValuePairs.add(new BasicNameValuePair("email", command.getEmail()));
            allNameValuePairs.add(new BasicNameValuePair("phone", command.getPhone()));
            allNameValuePairs.add(new BasicNameValuePair("zip", command.getZip()));
            allNameValuePairs.add(new BasicNameValuePair("preferredContact", command.getPreferredContact()));
            allNameValuePairs.add(new BasicNameValuePair("comment", command.getComments()));

            return executeHttpPostSearch(URL_SUBMIT_LEAD, allNameValuePairs);
        }

        return null;
    }

    /**
     * A grouped version on the variables when performing paginating requests
     *
     * @param command SearchCommand that can be populated with: navigation || searchRadius
     * @return A list of pagination related name/value pairs
     */
    private List<NameValuePair> navParamHelper(SearchCommand command) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("page", command.getNavigation() != null
            ? String.valueOf(command.getNavigation().getPage()) : null));
        nameValuePairs.add(new BasicNameValuePair("pageSize", command.getNavigation() != null
            ? String.valueOf(command.getNavigation().getPageSize()) : null));
        nameValuePairs.add(new BasicNameValuePair("searchRadius",
            String.valueOf(command.getSearchRadius())));
        return nameValuePairs;
    }

    /**
     * A grouped version on the variables involved in searches based around location
     *
     * @param command SearchCommand that can be populated with: location (postalCode or Address)
     * @return A list of name/value pairs of location
     */
    private List<NameValuePair> locationParamHelper(SearchCommand command) {
        List<NameValuePair> addressNameValuePairs = new ArrayList<>();
        if (command.getAddress() != null && !StringUtils.isEmpty(command.getAddress().getLatitude())
            && !StringUtils.isEmpty(command.getAddress().getLongitude())) {
            addressNameValuePairs.add(new BasicNameValuePair("street",
                command.getAddress().getStreet()));
            addressNameValuePairs.add(new BasicNameValuePair("city",
                command.getAddress().getCity()));
            addressNameValuePairs.add(new BasicNameValuePair("state",
                command.getAddress().getState()));
            addressNameValuePairs.add(new BasicNameValuePair("zip",
                command.getAddress().getZip()));
        } else {
            addressNameValuePairs.add(new BasicNameValuePair("location", command.getLocation()));
        }
        return addressNameValuePairs;
    }
    
    private String fullUrl(String url) {
        return new StringBuilder(mApiBaseUrl).append(url).toString();
    }
}
