/*
 * Holds one greenDAO DAO for each of thirteen entity tables over a single Database. The
 * constructor works in three fixed stages. First it clones each entity's DaoConfig from the
 * caller's map and sets its identity scope. Then it builds each DAO from its clone and this
 * session. Last it registers each DAO under its entity class with AbstractDaoSession. The clone
 * fields are kept so that clearCaches reaches the same identity scopes the DAOs use, and the
 * getters hand out the DAOs built once in the constructor.
 */
package com.dalvedor.android.biz.greendao;

import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.model.ContactSetting;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.model.DalvedorOrganization;
import com.dalvedor.android.biz.model.DalvedorProductVipRanks;
import com.dalvedor.android.biz.model.DalvedorProducts;
import com.dalvedor.android.biz.model.DalvedorUserOrganization;
import com.dalvedor.android.biz.model.ImplicitCallRecords;
import com.dalvedor.android.biz.model.Provinces;
import com.dalvedor.android.biz.model.SearchHistoryKeyword;
import com.dalvedor.android.biz.model.SoftWares;
import com.dalvedor.android.biz.model.TeamDistrict;
import com.dalvedor.android.biz.model.TrainingRecordings;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Builds one DAO per entity from its own copy of the given config and
 * registers each DAO with this session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each field holds the clone made in the constructor, and the matching DAO is built from this
     * same object. clearCaches works through these fields, so they must stay the objects the DAOs
     * were given.
     */
    private final DaoConfig citiesConfig;
    private final DaoConfig contactSettingConfig;
    private final DaoConfig contactsConfig;
    private final DaoConfig dalvedorOrganizationConfig;
    private final DaoConfig dalvedorProductVipRanksConfig;
    private final DaoConfig dalvedorProductsConfig;
    private final DaoConfig dalvedorUserOrganizationConfig;
    private final DaoConfig implicitCallRecordsConfig;
    private final DaoConfig provincesConfig;
    private final DaoConfig searchHistoryKeywordConfig;
    private final DaoConfig softWaresConfig;
    private final DaoConfig teamDistrictConfig;
    private final DaoConfig trainingRecordingsConfig;

    /**
     * Final and set once in the constructor, so each getter returns the same DAO on every call for
     * the life of the session.
     */
    private final CitiesDao citiesDao;
    private final ContactSettingDao contactSettingDao;
    private final ContactsDao contactsDao;
    private final DalvedorOrganizationDao dalvedorOrganizationDao;
    private final DalvedorProductVipRanksDao dalvedorProductVipRanksDao;
    private final DalvedorProductsDao dalvedorProductsDao;
    private final DalvedorUserOrganizationDao dalvedorUserOrganizationDao;
    private final ImplicitCallRecordsDao implicitCallRecordsDao;
    private final ProvincesDao provincesDao;
    private final SearchHistoryKeywordDao searchHistoryKeywordDao;
    private final SoftWaresDao softWaresDao;
    private final TeamDistrictDao teamDistrictDao;
    private final TrainingRecordingsDao trainingRecordingsDao;

    /**
     * daoConfigMap must hold an entry for each of the thirteen DAO classes used below. If one is
     * missing, get returns null and the clone call throws NullPointerException before any DAO is
     * built.
     */
    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                    daoConfigMap) {
        // Hands the database to AbstractDaoSession before any DAO is created with this session.
        super(db);

        // The field keeps the value returned by clone(), not the map's own entry. Every entity's
        // identity scope is set from the same type argument.
        citiesConfig = daoConfigMap.get(CitiesDao.class).clone();
        citiesConfig.initIdentityScope(type);

        contactSettingConfig = daoConfigMap.get(ContactSettingDao.class).clone();
        contactSettingConfig.initIdentityScope(type);

        contactsConfig = daoConfigMap.get(ContactsDao.class).clone();
        contactsConfig.initIdentityScope(type);

        dalvedorOrganizationConfig = daoConfigMap.get(DalvedorOrganizationDao.class).clone();
        dalvedorOrganizationConfig.initIdentityScope(type);

        dalvedorProductVipRanksConfig = daoConfigMap.get(DalvedorProductVipRanksDao.class).clone();
        dalvedorProductVipRanksConfig.initIdentityScope(type);

        dalvedorProductsConfig = daoConfigMap.get(DalvedorProductsDao.class).clone();
        dalvedorProductsConfig.initIdentityScope(type);

        dalvedorUserOrganizationConfig = daoConfigMap.get(DalvedorUserOrganizationDao.class).clone();
        dalvedorUserOrganizationConfig.initIdentityScope(type);

        implicitCallRecordsConfig = daoConfigMap.get(ImplicitCallRecordsDao.class).clone();
        implicitCallRecordsConfig.initIdentityScope(type);

        provincesConfig = daoConfigMap.get(ProvincesDao.class).clone();
        provincesConfig.initIdentityScope(type);

        searchHistoryKeywordConfig = daoConfigMap.get(SearchHistoryKeywordDao.class).clone();
        searchHistoryKeywordConfig.initIdentityScope(type);

        softWaresConfig = daoConfigMap.get(SoftWaresDao.class).clone();
        softWaresConfig.initIdentityScope(type);

        teamDistrictConfig = daoConfigMap.get(TeamDistrictDao.class).clone();
        teamDistrictConfig.initIdentityScope(type);

        trainingRecordingsConfig = daoConfigMap.get(TrainingRecordingsDao.class).clone();
        trainingRecordingsConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope set, so each DAO receives
        // a config that is already fully prepared.
        citiesDao = new CitiesDao(citiesConfig, this);
        contactSettingDao = new ContactSettingDao(contactSettingConfig, this);
        contactsDao = new ContactsDao(contactsConfig, this);
        dalvedorOrganizationDao = new DalvedorOrganizationDao(dalvedorOrganizationConfig, this);
        dalvedorProductVipRanksDao = new DalvedorProductVipRanksDao(dalvedorProductVipRanksConfig, this);
        dalvedorProductsDao = new DalvedorProductsDao(dalvedorProductsConfig, this);
        dalvedorUserOrganizationDao = new DalvedorUserOrganizationDao(dalvedorUserOrganizationConfig, this);
        implicitCallRecordsDao = new ImplicitCallRecordsDao(implicitCallRecordsConfig, this);
        provincesDao = new ProvincesDao(provincesConfig, this);
        searchHistoryKeywordDao = new SearchHistoryKeywordDao(searchHistoryKeywordConfig, this);
        softWaresDao = new SoftWaresDao(softWaresConfig, this);
        teamDistrictDao = new TeamDistrictDao(teamDistrictConfig, this);
        trainingRecordingsDao = new TrainingRecordingsDao(trainingRecordingsConfig, this);

        // Registration maps each entity class to its DAO inside AbstractDaoSession. Session-level
        // calls such as insert(entity) then choose the DAO by the entity's class, so an entity
        // left out here would not be found that way.
        registerDao(Cities.class, citiesDao);
        registerDao(ContactSetting.class, contactSettingDao);
        registerDao(Contacts.class, contactsDao);
        registerDao(DalvedorOrganization.class, dalvedorOrganizationDao);
        registerDao(DalvedorProductVipRanks.class, dalvedorProductVipRanksDao);
        registerDao(DalvedorProducts.class, dalvedorProductsDao);
        registerDao(DalvedorUserOrganization.class, dalvedorUserOrganizationDao);
        registerDao(ImplicitCallRecords.class, implicitCallRecordsDao);
        registerDao(Provinces.class, provincesDao);
        registerDao(SearchHistoryKeyword.class, searchHistoryKeywordDao);
        registerDao(SoftWares.class, softWaresDao);
        registerDao(TeamDistrict.class, teamDistrictDao);
        registerDao(TrainingRecordings.class, trainingRecordingsDao);
    }
    
    /**
     * Clears the identity scope held in each of the thirteen configs. Because the DAOs were built
     * from these same config objects, later loads through any DAO read rows from the database
     * again instead of returning entity objects cached earlier. Objects that callers already hold
     * are not changed.
     */
    public void clearCaches() {
        citiesConfig.clearIdentityScope();
        contactSettingConfig.clearIdentityScope();
        contactsConfig.clearIdentityScope();
        dalvedorOrganizationConfig.clearIdentityScope();
        dalvedorProductVipRanksConfig.clearIdentityScope();
        dalvedorProductsConfig.clearIdentityScope();
        dalvedorUserOrganizationConfig.clearIdentityScope();
        implicitCallRecordsConfig.clearIdentityScope();
        provincesConfig.clearIdentityScope();
        searchHistoryKeywordConfig.clearIdentityScope();
        softWaresConfig.clearIdentityScope();
        teamDistrictConfig.clearIdentityScope();
        trainingRecordingsConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; every getter below works the same way and never
     * creates a new DAO.
     */
    public CitiesDao getCitiesDao() {
        return citiesDao;
    }

    public ContactSettingDao getContactSettingDao() {
        return contactSettingDao;
    }

    public ContactsDao getContactsDao() {
        return contactsDao;
    }

    public DalvedorOrganizationDao getDalvedorOrganizationDao() {
        return dalvedorOrganizationDao;
    }

    public DalvedorProductVipRanksDao getDalvedorProductVipRanksDao() {
        return dalvedorProductVipRanksDao;
    }

    public DalvedorProductsDao getDalvedorProductsDao() {
        return dalvedorProductsDao;
    }

    public DalvedorUserOrganizationDao getDalvedorUserOrganizationDao() {
        return dalvedorUserOrganizationDao;
    }

    public ImplicitCallRecordsDao getImplicitCallRecordsDao() {
        return implicitCallRecordsDao;
    }

    public ProvincesDao getProvincesDao() {
        return provincesDao;
    }

    public SearchHistoryKeywordDao getSearchHistoryKeywordDao() {
        return searchHistoryKeywordDao;
    }

    public SoftWaresDao getSoftWaresDao() {
        return softWaresDao;
    }

    public TeamDistrictDao getTeamDistrictDao() {
        return teamDistrictDao;
    }

    /**
     * Last of the thirteen getters. Adding an entity means adding its config field, its DAO field,
     * the clone and identity-scope steps, construction, registration, a clearCaches line and a
     * getter like this one.
     */
    public TrainingRecordingsDao getTrainingRecordingsDao() {
        return trainingRecordingsDao;
    }

}
