/*
 * Supplies visit-plan data for map use. It fetches today's plans from the API service, narrows
 * them to the cached user's open plans dated today, and picks a default plan ordered by visit
 * progress. Today's calendar and the executor id are both captured once at construction, and the
 * fetch and the filter share them. filterTodayVisitPlans and getDefaultVisitPlanModel work on
 * plain lists, such as the one getVisitPlanTodayData emits, and do no I/O. City lookup wraps a
 * local greenDAO query in an Observable, and map lists and plan details pass straight through to
 * the API service.
 */
package com.dalvedor.android.biz.today.visitplan.plan.map.model;

import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.CitiesDao;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.today.visitplan.api.VisitPlanApiService;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan.VisitPlanModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.greenrobot.greendao.query.WhereCondition;

public final class VisitPlanMapModelImpl extends DalvedorMvpModel implements IVisitPlanMapModel {
    /**
     * Set once when the model is built. The request date and the same-day filter both use this
     * instant, so an instance kept past midnight still treats the earlier day as today.
     */
    private final Calendar todayCalendar = Calendar.getInstance();
    /**
     * User id read from UserCache in the constructor and stored in a final field, so later cache
     * changes are not seen by this instance.
     */
    private final int executorId;

    @Override
    public Observable<List<VisitPlanModel>> getVisitPlanTodayData() {
        String date = DateUtils.format(this.todayCalendar.getTimeInMillis(), DateUtils.DATE_FORMAT);
        VisitPlanApiService service = VisitPlanApiService.Companion.getInstance(BizApplication.Companion.getContext());
        // Requests only page 1, with 30 as the third argument, and unwraps each emitted VisitPlan
        // to its plan list through extractList.
        Observable<List<VisitPlanModel>> todayPlans = service.getCompanyVisitPlanList(date, 1, 30).map(plan -> extractList(plan));
        return todayPlans;
    }

    /**
     * Returns a new list and leaves data untouched; an empty input gives an empty list. A plan is
     * kept only if its plan id is positive, its executor id equals executorId, its status is not
     * 2, and its plan time falls on today's calendar day.
     */
    @Override
    public List<VisitPlanModel> filterTodayVisitPlans(List<VisitPlanModel> data) {
        List<VisitPlanModel> result = new ArrayList<>();
        Iterator<VisitPlanModel> iterator = data.iterator();

        while (iterator.hasNext()) {
            VisitPlanModel model;
            boolean matches;
            matched:
            {
                model = iterator.next();
                if (model.getPlanID() > 0 && model.getExecutorID() == this.executorId) {
                    matches = true;
                } else {
                    matches = false;
                }

                // Plans that fail the id/executor test or have status 2 reach the continue below
                // and skip date parsing. Only the rest break out of the labelled block to the date
                // check.
                if (matches) {
                    if (model.getVisitStatus() != 2) {
                        matches = true;
                    } else {
                        matches = false;
                    }

                    if (matches) {
                        break matched;
                    }
                }

                continue;
            }

            matches = true;
            if (matches) {
                Calendar planCalendar = Calendar.getInstance();
                // planTime is parsed to epoch millis by the project's DateUtils. commons-lang3
                // isSameDay then compares era, year and day of year of the two calendars.
                planCalendar.setTimeInMillis(DateUtils.parseTime(model.getPlanTime()));
                // Keeps only plans scheduled for today.
                if (org.apache.commons.lang3.time.DateUtils.isSameDay(this.todayCalendar, planCalendar)) {
                    result.add(model);
                }
            }
        }

        return result;
    }

    @Override
    public Observable<Cities> getCitiesByCityName(String city) {
        // Observable.create runs the query only on subscription and on the subscribing thread, so
        // the subscriber chooses the scheduler. Each successful run emits one Cities value and
        // then completes.
        Observable<Cities> cities = Observable.create(emitter -> queryCitiesByName(city, emitter));
        return cities;
    }

    // Picks the first plan, in sorted order, that is not finished yet; otherwise the last one.
    @Override
    public VisitPlanModel getDefaultVisitPlanModel(List<VisitPlanModel> list) {
        // Yields compareVisitPlans(a, b) minus compareVisitPlans(b, a): -1 when a's group ranks
        // first, 1 when b's does, and 0 when both share a group. For example, a visiting and b
        // finished gives -1 - 0 = -1.
        Comparator<VisitPlanModel> comparator = (first, second) -> compareVisitPlans(first, second) - compareVisitPlans(second, first);
        // sortedWith returns a new, stably sorted list, so plans in the same group keep their
        // input order.
        List<VisitPlanModel> sorted = CollectionsKt.sortedWith(list, comparator);
        Iterator<VisitPlanModel> iterator = sorted.iterator();
        VisitPlanModel found = null;

        boolean allLeft = true;
        VisitPlanModel model;
        while (iterator.hasNext()) {
            model = iterator.next();
            boolean unfinished;
            // The test reduces to "visit time empty or leave time empty" and ignores status, so a
            // status-2 plan missing a time also counts. For example, [finished, not visited,
            // visiting] sorts to visiting first, and that plan is returned.
            if ((!DateUtils.isEmpty((CharSequence) model.getVisitTime()) && DateUtils.isEmpty((CharSequence) model.getLeaveTime())) || DateUtils.isEmpty((CharSequence) model.getVisitTime())) {
                unfinished = true;
            } else {
                unfinished = false;
            }

            if (unfinished) {
                found = model;
                break;
            }

            if (DateUtils.isEmpty((CharSequence) model.getLeaveTime())) {
                allLeft = false;
            }
        }

        // An empty list yields a new VisitPlanModel rather than null.
        if (found != null) {
            model = found;
        } else if (allLeft && !sorted.isEmpty()) {
            model = sorted.get(sorted.size() - 1);
        } else {
            model = new VisitPlanModel();
        }

        return model;
    }

    @Override
    public Observable<List<VisitPlanMap>> getCompanyMapList(Map<String, ? extends Object> params) {
        // Forwards params to the API service unchanged, with no filtering or sorting of the
        // result.
        Observable<List<VisitPlanMap>> mapList = VisitPlanApiService.Companion.getInstance(BizApplication.Companion.getContext()).getCompanyMapList(params);
        return mapList;
    }

    @Override
    public Observable<VisitPlanModel> getCompanyVisitPlanDetails(int planID, String pkCompany) {
        Observable<VisitPlanModel> details = VisitPlanApiService.Companion.getInstance(BizApplication.Companion.getContext()).getCompanyMapDetails(planID, pkCompany);
        return details;
    }

    private static final List<VisitPlanModel> extractList(VisitPlan plan) {
        return plan.getList();
    }

    // Sorts visits in progress first, then not yet visited, then finished, then those with status 2.
    private static final int compareVisitPlans(VisitPlanModel first, VisitPlanModel second) {
        // Returns -1 only when first's group ranks strictly before second's, otherwise 0, and
        // never 1. Visiting means a visit time, no leave time and status 1. Not visited means
        // status 0 and no visit time. Finished means both times and status 1. Plans in none of the
        // four groups rank after all of them.
        boolean earlier;
        boolean earlierCandidate;
        boolean firstStatusTwo;
        boolean firstVisiting;
        boolean secondVisiting;
        boolean firstNotVisited;
        boolean secondNotVisited;
        boolean firstFinished;
        boolean secondFinished;
        boolean secondStatusTwo;
        resolved:
        {
            decided:
            {
                if (!DateUtils.isEmpty((CharSequence) first.getVisitTime()) && DateUtils.isEmpty((CharSequence) first.getLeaveTime()) && first.getVisitStatus() == 1) {
                    firstVisiting = true;
                } else {
                    firstVisiting = false;
                }

                if (!DateUtils.isEmpty((CharSequence) second.getVisitTime()) && DateUtils.isEmpty((CharSequence) second.getLeaveTime()) && second.getVisitStatus() == 1) {
                    secondVisiting = true;
                } else {
                    secondVisiting = false;
                }

                if (first.getVisitStatus() == 0 && DateUtils.isEmpty((CharSequence) first.getVisitTime())) {
                    firstNotVisited = true;
                } else {
                    firstNotVisited = false;
                }

                if (second.getVisitStatus() == 0 && DateUtils.isEmpty((CharSequence) second.getVisitTime())) {
                    secondNotVisited = true;
                } else {
                    secondNotVisited = false;
                }

                if (!DateUtils.isEmpty((CharSequence) first.getVisitTime()) && !DateUtils.isEmpty((CharSequence) first.getLeaveTime()) && first.getVisitStatus() == 1) {
                    firstFinished = true;
                } else {
                    firstFinished = false;
                }

                if (!DateUtils.isEmpty((CharSequence) second.getVisitTime()) && !DateUtils.isEmpty((CharSequence) second.getLeaveTime()) && second.getVisitStatus() == 1) {
                    secondFinished = true;
                } else {
                    secondFinished = false;
                }

                if (first.getVisitStatus() == 2) {
                    firstStatusTwo = true;
                } else {
                    firstStatusTwo = false;
                }

                notEarlier:
                {
                    if (second.getVisitStatus() == 2) {
                        secondStatusTwo = true;
                    } else {
                        secondStatusTwo = false;
                    }

                    // Each branch jumps to notEarlier to give 0 when second ranks the same or
                    // earlier. For example, first not visited against second finished sets
                    // earlierCandidate and returns -1.
                    if (firstVisiting) {
                        if (secondVisiting) {
                            break notEarlier;
                        }

                        earlierCandidate = true;
                    } else if (firstNotVisited) {
                        if (secondVisiting || secondNotVisited) {
                            break notEarlier;
                        }

                        earlierCandidate = true;
                    } else {
                        // A finished first ranks earlier only against a second outside the
                        // visiting, not-visited and finished groups. That case leaves through
                        // break decided and still ends as -1.
                        if (firstFinished) {
                            if (!secondVisiting && !secondNotVisited && !secondFinished) {
                                earlier = true;
                            } else {
                                earlier = false;
                            }

                            if (earlier) {
                                earlier = true;
                                break decided;
                            } else {
                                break notEarlier;
                            }
                        }

                        // A first outside every group never ranks earlier. A status-2 first ranks
                        // earlier only than a second that belongs to no group.
                        if (!firstStatusTwo) {
                            earlierCandidate = false;
                        } else {
                            if (secondVisiting || secondNotVisited || secondFinished) {
                                break notEarlier;
                            }

                            if (!secondStatusTwo) {
                                earlierCandidate = true;
                            } else {
                                earlierCandidate = false;
                            }
                        }
                    }

                    if (earlierCandidate) {
                        earlier = true;
                        break resolved;
                    }
                }

                earlier = false;
                break decided;
            }
        }

        byte result;
        if (earlier) {
            result = -1;
        } else {
            result = 0;
        }

        return result;
    }

    // Falls back to the default city when nothing matches the given name.
    private static final void queryCitiesByName(String city, ObservableEmitter<Cities> emitter) {
        // Removes every 市 character, case-sensitively, before building the search pattern.
        String cityName = StringsKt.replace(city, "市", "", false);
        // The %name% pattern matches any city containing the term, and the first row the query
        // returns is used. A name that is empty after stripping becomes %% and matches every
        // non-null city.
        List<Cities> cities = DaoManager.getInstance().getDaoSession().getCitiesDao().queryBuilder().where(CitiesDao.Properties.city.like("%" + cityName + "%"), new WhereCondition[0]).list();
        boolean empty;
        if (cities != null && !cities.isEmpty()) {
            empty = false;
        } else {
            empty = true;
        }

        Cities found;
        if (!empty) {
            found = cities.get(0);
        } else {
            // This pattern has no wildcards, so it matches only a city stored exactly as 上海.
            found = DaoManager.getInstance().getDaoSession().getCitiesDao().queryBuilder().where(CitiesDao.Properties.city.like("上海"), new WhereCondition[0]).list().get(0);
        }

        emitter.onNext(found);
        emitter.onComplete();
    }

    public VisitPlanMapModelImpl() {
        this.executorId = UserCache.getUserID(BizApplication.Companion.getContext());
    }
}
