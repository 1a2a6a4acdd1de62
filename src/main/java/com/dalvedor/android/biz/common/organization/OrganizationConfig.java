package com.dalvedor.android.biz.common.organization;

/**
 * Ids of the company's departments in the organization tree (DalvedorOrganization.OrganizationID),
 * as PermissionHelper checks a user's organization against them:
 * 1 first business department (销售一部), 2 telesales (电销部), 3 HR (人事部), 4 market, 5 micro
 * station, 6 test team, 7 KA, 8 and 9 second and third business departments, 41 to 45 the
 * departments that sync customers and upload call logs.
 */
public final class OrganizationConfig {
    public static final OrganizationConfig INSTANCE = new OrganizationConfig();

    private OrganizationConfig() {
    }

    public final int getFirstBusinessDepartmentID() {
        return 1;
    }

    public final int getTelesalesDepartmentID() {
        return 2;
    }

    public final int getHRDepartmentID() {
        return 3;
    }

    public final int getMarketDepartmentID() {
        return 4;
    }

    public final int getMicroStationDepartmentID() {
        return 5;
    }

    public final int getTestTeamID() {
        return 6;
    }

    public final int getKADepartmentID() {
        return 7;
    }

    public final int getSecondBusinessDepartmentID() {
        return 8;
    }

    public final int getThirdBusinessDepartmentID() {
        return 9;
    }

    /** The customer-success department (客户成功部), which has no place in the tree above. */
    public final int getCustomerSuccessOrganizationID() {
        return 10;
    }

    public final int getFirstSyncDepartmentID() {
        return 41;
    }

    public final int getSecondSyncDepartmentID() {
        return 42;
    }

    public final int getThirdSyncDepartmentID() {
        return 43;
    }

    public final int getFourthSyncDepartmentID() {
        return 44;
    }

    public final int getFifthSyncDepartmentID() {
        return 45;
    }

    /** Parent departments whose teams the visit ranking filters by: market and business. */
    public static int getMrOrganization() {
        return 4;
    }

    public static int getGridOrganization() {
        return 1;
    }

    /** The call ranking adds the sales, telesales and KA departments. */
    public static int getGeneralSalesOrganization() {
        return 8;
    }

    public static int getINSOrganization() {
        return 2;
    }

    public static int getOmsOrganization() {
        return 7;
    }

    /** Parents of the teams a visit plan's customer search filters by: customer success, general sales and telesales. */
    public static int getCsTeamRoot() {
        return 10;
    }

    public static int getGeneralTeamRoot() {
        return 8;
    }

    public static int getAirTeamRoot() {
        return 2;
    }
}
