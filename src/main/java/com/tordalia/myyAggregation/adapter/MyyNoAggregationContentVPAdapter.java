/*
 * Builds the pages of a ViewPager, one per marker in the backing list, and picks each page's
 * content by the marker's runtime type. A Resource page shows a video or picture, a Vehicle page
 * asks for a live clip, a HitEvent page shows an event video or pictures, and a
 * UserMobileTakealookEvent page shows tagged pictures. Inflated pages are kept in a position-keyed
 * cache and re-bound on every instantiate. Because getItemPosition returns POSITION_NONE, each
 * notifyDataSetChanged rebuilds every page from the current list and count. playPosition remembers
 * the last page whose play button was tapped, so reStopVideo can later reset that page to its
 * cover state.
 */
package com.tordalia.myyAggregation.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.activity.MyyActivity;
import com.tordalia.myyAggregation.activity.MyyMapActivity;
import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.bean.HitEvent;
import com.tordalia.myyAggregation.bean.MyMarker;
import com.tordalia.myyAggregation.bean.Resource;
import com.tordalia.myyAggregation.bean.UserMobileTakealookEvent;
import com.tordalia.myyAggregation.bean.Vehicle;
import com.tordalia.myyAggregation.business.MyyHelper;
import com.tordalia.myyAggregation.util.DateUtil;
import com.tordalia.myyAggregation.util.ImageLoaderUtil;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.GenericVerticalActivity;
import com.tordalia.roadlens.RoadLensManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 非聚合周边界面
 * 
 */
public class MyyNoAggregationContentVPAdapter extends PagerAdapter {

	public static class ViewTag {
		public String mPlayUrl;
	}

	/**
	 * The current rotation animator. startAnimation ends and drops any earlier one before creating
	 * a new one, so at most one runs at a time. stopAnimation clears it.
	 */
	ObjectAnimator animator;
	private Context mContext;

	/**
	 * The backing list. getCount returns its size, and instantiateItem and destroyItem index it by
	 * pager position. getDatas hands out this same list, so callers change it in place and then
	 * call notifyDataSetChanged.
	 */
	private List<MyMarker> datas;

	OnItemMyyListener onItemMyyListener;

	OnItemMediaListener onItemMediaListener;

	// 剩余次数，为"0"时显示充值入口
	private String myyCount = "0";

	/**
	 * Read only while a Vehicle page is being bound, so a new value shows only on pages built or
	 * rebuilt afterwards. Only the exact string "0" shows the recharge panel.
	 */
	public void setMyyCount(String myyCount) {
		this.myyCount = myyCount;
	}

	/**
	 * stopAnimation hides this view, but only when it is non-null and an animator was running.
	 */
	private View cecheView;

	/**
	 * Inflated page views keyed by pager position, with an initial capacity of 50. instantiateItem
	 * reuses an entry instead of inflating again, and reStopVideo looks up playPosition here.
	 * Entries stay in the cache after destroyItem.
	 */
	private SparseArray<View> mSparseArrayView = new SparseArray<View>(50);

	private OnItemClickListener onItemClickListener;

	public List<MyMarker> getDatas() {
		return datas;
	}

	/**
	 * Starts with an empty list and playPosition -1, so reStopVideo finds no cached view until a
	 * play button has been tapped.
	 */
	public MyyNoAggregationContentVPAdapter(Context context) {
		mContext = context;
		datas = new ArrayList<MyMarker>();
		roadLensManager = RoadLensManager.getInstance(context);
		playPosition = -1;
	}

	/**
	 * Set to a page's position when its play button is tapped. Only Resource pages with fileType
	 * "2" and HitEvent pages with a video have that button. -1 means no page has played yet.
	 */
	private int playPosition = -1;

	/**
	 * Returning POSITION_NONE makes the pager destroy and re-instantiate every page on
	 * notifyDataSetChanged. Each page is therefore re-bound from the current data and myyCount.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	/**
	 * For a Vehicle page, the background task keyed by its vehicleId is stopped before the view is
	 * removed. If datas has shrunk and position is now out of range, get throws and the exception
	 * is caught, so the stop is skipped.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			MyMarker myMarker = datas.get(position);

			if (myMarker instanceof Vehicle) {
				Vehicle vehicle = ((Vehicle) myMarker);
				String taskId = vehicle.vehicleId;
				MyyHelper.stopMyyBackTaskByTaskId(taskId);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// This call sits outside the try, so the view leaves the container even when the lookup or
		// the task stop fails.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key object, so identity comparison
		// is enough here.
		return view == object;
	}

	/**
	 * Shared display options for every image load on these pages. The placeholder drawable is
	 * shown until an image arrives.
	 */
	DisplayImageOptions options = ImageLoaderUtil.getOptions(R.drawable.zhanweitu3);
	/** ==========路灵========== */
	private final RoadLensManager roadLensManager;

	/**
	 * A cached view may still carry visibility, listeners and text from an earlier bind. The
	 * widgets are first reset to a cover-image state with no play button, no recharge panel, no
	 * spinner, no video and no share action, and then set up by marker type. A marker of any other
	 * type keeps only that reset state. The view is added to the container and returned as the
	 * page's key.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = mSparseArrayView.get(position);
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.item_myy_no_aggregation_content, container, false);
			mSparseArrayView.put(position, view);
		}

		final ImageView iv_content = view.findViewById(R.id.iv_content);// 图标
		final VideoView vv_video = view.findViewById(R.id.vv_video);

		final ImageView iv_refresh = view.findViewById(R.id.iv_refresh);// 刷新
		TextView tv_num = view.findViewById(R.id.iv_num);// 当前没有用
		TextView tv_real_time = view.findViewById(R.id.tv_real_time);
		TextView tv_real_time2 = view.findViewById(R.id.tv_real_time2);
		final TextView tv_weather = view.findViewById(R.id.tv_weather);
		final TextView tv_temp = view.findViewById(R.id.tv_temp);
		final TextView tv_speed = view.findViewById(R.id.tv_speed);
		TextView tv_recharge = view.findViewById(R.id.tv_recharge);

		final View view_show_share = view.findViewById(R.id.view_show_share);

		View rl_myy_recharge = view.findViewById(R.id.rl_myy_recharge);
		final ProgressBar pb_load = view.findViewById(R.id.pb_load);

		// ========设置SurFaceView在前面
		vv_video.setZOrderOnTop(true);

		// Reset block. Each branch below turns on only what its type needs, and the share tap
		// stays a no-op until a branch sets it.
		iv_refresh.setVisibility(View.GONE);
		iv_refresh.setImageResource(R.drawable.btn_play);

		rl_myy_recharge.setVisibility(View.GONE);
		pb_load.setVisibility(View.GONE);
		iv_content.setVisibility(View.VISIBLE);
		vv_video.setVisibility(View.GONE);
		tv_real_time2.setVisibility(View.VISIBLE);
		view_show_share.setOnClickListener(null);

		MyMarker item = datas.get(position);
		if (item instanceof Resource) {// 【播放视频/图】
			final Resource resource = ((Resource) item);

			tv_temp.setText(resource.outsideAirTemp + "℃");
			tv_weather.setText(resource.vehicleWeather);
			// Speed is clamped for display: a missing or empty value or anything <= 0 shows 0,
			// values between 0 and 1 show 1, and larger values are truncated, e.g. "0.4" shows 1,
			// "-3" shows 0, "37.8" shows 37.
			float vehicleSpeed = 0;
			// A missing or empty speed counts as 0. Non-numeric text makes parseFloat throw
			// NumberFormatException out of instantiateItem.
			if (!TextUtils.isEmpty(resource.vehicleSpeed)) {
				vehicleSpeed = Float.parseFloat(resource.vehicleSpeed);
			}
			if (vehicleSpeed <= 0) {
				vehicleSpeed = 0;
			} else if (vehicleSpeed < 1) { // 大于0小于1的显示为1
				vehicleSpeed = 1;
			}
			tv_speed.setText((int) vehicleSpeed + "km/h");

			// fileType "2" is handled as a video: the thumbnail and a play button are shown. Any
			// other fileType is handled as a picture in the else branch.
			if ("2".equals(resource.fileType)) {
				ImageLoaderUtil.loadImageByOptions(options, iv_content, resource.thumbUrl);
				tv_real_time.setText(mContext.getString(R.string.myy_real_time_road_tag1));// 实时路况
				tv_real_time2.setText(DateUtil.setHisTime(mContext, resource.createTime));
				iv_refresh.setVisibility(View.VISIBLE);
				iv_refresh.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Recorded so that reStopVideo can find this page in the cache and stop it
						// later.
						playPosition = position;
						// Sharing is wired only after play is tapped. Before that, the reset
						// leaves the share tap doing nothing. The share flags passed here are
						// false and false, while the picture branches pass false and true.
						view_show_share.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MyyHelper.inVideoShare((FragmentActivity) mContext, resource.playUrl, resource.deviceId, resource.resourceId,
										false, false,
										new MyyActivity.ShareShowInfo(resource.posLatitude, resource.posLongitude, null, resource.vehicleSpeed, resource.vehicleWeather,
												resource.outsideAirTemp, resource.createTime, resource.locationCity, resource.locationDistrict, resource.locationStreet,
												resource.posDirection, "0"));
							}
						});
						iv_refresh.setVisibility(View.GONE);
						vv_video.setVisibility(View.VISIBLE);
						pb_load.setVisibility(View.VISIBLE);
						// Swaps the placeholder into the cover while the stream loads. onPrepared
						// then hides the cover once the video can be shown.
						iv_content.setImageResource(R.drawable.zhanweitu3);
						// Restarting on completion makes the clip loop until it is stopped or the
						// page is rebuilt.
						vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								vv_video.start();
							}
						});

						vv_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								pb_load.setVisibility(View.GONE);
								iv_content.setVisibility(View.GONE);
							}
						});
						vv_video.setVideoURI(Uri.parse(resource.playUrl));
						vv_video.start();
					}
				});

			} else {
				// A playUrl ending in ".jpg" is shown and shared directly. Otherwise the thumbUrl
				// is used, so "clip.mp4" shows and shares its thumbnail.
				if (resource.playUrl.endsWith(".jpg")) {
					ImageLoaderUtil.loadImageByOptions(options, iv_content, resource.playUrl);
				} else {
					ImageLoaderUtil.loadImageByOptions(options, iv_content, resource.thumbUrl);
				}

				view_show_share.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Exactly one URL is shared, chosen by the same ".jpg" test that picks the
						// displayed image.
						String[] pics = new String[1];
						if (resource.playUrl.endsWith(".jpg")) {
							pics[0] = resource.playUrl;
							MyyHelper.inVideoShare((FragmentActivity) mContext, pics, resource.deviceId, resource.resourceId, false, true, new MyyActivity.ShareShowInfo(
									resource.posLatitude, resource.posLongitude, null, resource.vehicleSpeed, resource.vehicleWeather, resource.outsideAirTemp,
									resource.createTime, resource.locationCity, resource.locationDistrict, resource.locationStreet, resource.posDirection, "0"));
						} else {
							pics[0] = resource.thumbUrl;
							MyyHelper.inVideoShare((FragmentActivity) mContext, pics, resource.deviceId, resource.resourceId, false, true, new MyyActivity.ShareShowInfo(
									resource.posLatitude, resource.posLongitude, null, resource.vehicleSpeed, resource.vehicleWeather, resource.outsideAirTemp,
									resource.createTime, resource.locationCity, resource.locationDistrict, resource.locationStreet, resource.posDirection, "0"));
						}

					}
				});
				tv_real_time.setText(mContext.getString(R.string.myy_real_time_road_tag1));// 实时路况
				tv_real_time2.setText(DateUtil.setHisTime(mContext, resource.createTime));
				// 图片
				vv_video.setVisibility(View.GONE);
			}

		} else if (item instanceof Vehicle) {// 【唤醒】
			// A Vehicle page shows unknown weather and temperature and 0km/h until a live clip
			// arrives and onSuccess overwrites them.
			final Vehicle vehicle = (Vehicle) item;
			tv_weather.setVisibility(View.VISIBLE);
			tv_temp.setVisibility(View.VISIBLE);
			tv_speed.setVisibility(View.VISIBLE);
			tv_real_time.setText(mContext.getString(R.string.myy_online));
			tv_real_time2.setText(mContext.getString(R.string.myy_myy));

			tv_temp.setText(mContext.getString(R.string.myy_unknow));
			tv_weather.setText(mContext.getString(R.string.myy_unknow));
			tv_speed.setText("0km/h");
			iv_refresh.setVisibility(View.GONE);
			iv_content.setImageResource(R.drawable.zhanweitu2);

			// 去充值
			if ("0".equals(myyCount)) {
				// With a count of "0", only the recharge entry is wired. The share tap stays
				// cleared, so no live request can start from this page.
				rl_myy_recharge.setVisibility(View.VISIBLE);
				tv_recharge.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the package purchase screen, adding the user id only when it is
						// set. FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the
						// context is not an Activity.
						Intent intent = new Intent(mContext, GenericVerticalActivity.class);
						intent.putExtra("TITLE", mContext.getString(com.tordalia.myyAggregation.R.string.isbuymyy));
						intent.putExtra("TYPE", Constants.TYPE_FRAGMENT_GLANCE_PKG);
						if (ModuleManager.userId != null) {
							intent.putExtra("DATA", ModuleManager.userId);
						}
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				});
			} else {
				view_show_share.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// When deviceOnline equals "0", only the offline toast is shown. Any other
						// value, including null, goes on to request a clip.
						if ("0".equals(vehicle.deviceOnline)) {
							Toast.makeText(mContext, mContext.getString(R.string.toast_myy_offline), Toast.LENGTH_SHORT).show();
						} else {

							iv_refresh.setVisibility(View.GONE);
							pb_load.setVisibility(View.VISIBLE);

							// Requests a live clip for this vehicle. Both callbacks post their UI
							// work with runOnUiThread and drop it if the activity is finishing.
							// mContext must be a FragmentActivity here, or the cast throws.
							MyyHelper.myyVideo(vehicle.vehicleId, (FragmentActivity) mContext, ModuleManager.userId, vehicle.deviceId, new MyyHelper.MyyVideoListener() {

								@Override
								public void onSuccess(final String url, final String resourceFileId, final String vehicleAltitude, final String speed,
										final String fileTime, final MyyHelper.Extra extra) {
									if (!((FragmentActivity) mContext).isFinishing()) {
										((FragmentActivity) mContext).runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// Only non-empty values from extra replace the
												// "unknown" placeholders set while binding.
												if (extra.weather != null && extra.weather.length() > 0) {
													tv_weather.setText(extra.weather);
												}
												if (extra.outsideAirTemp != null && extra.outsideAirTemp.length() > 0) {
													tv_temp.setText(extra.outsideAirTemp + "℃");
												}
												// Same clamping as on Resource pages: <= 0 shows 0,
												// values between 0 and 1 show 1, and larger values
												// are truncated.
												float vehicleSpeed = 0;
												if (!TextUtils.isEmpty(speed)) {
													vehicleSpeed = Float.parseFloat(speed);
												}
												if (vehicleSpeed <= 0) {
													vehicleSpeed = 0;
												} else if (vehicleSpeed < 1) { // 大于0小于1的显示为1
													vehicleSpeed = 1;
												}
												tv_speed.setText((int) vehicleSpeed + "km/h");

												// Replaces the request listener. From now on, a
												// share tap shares the received clip and does not
												// start a new request.
												view_show_share.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														MyyActivity.ShareShowInfo shareShowInfo = new MyyActivity.ShareShowInfo(vehicle.posLatitude, vehicle.posLongitude, vehicleAltitude, speed, extra.weather,
																extra.outsideAirTemp, fileTime, null, null, null, null, "0");
														shareShowInfo.fileTime = fileTime;

														MyyHelper.inVideoShare((FragmentActivity) mContext, url, vehicle.deviceId, resourceFileId, true, false, shareShowInfo);
													}
												});
												// The remaining count shown on MyyMapActivity drops
												// by one but never below zero, so "3" becomes 2 and
												// "0" stays 0. mContext must be that activity, and a
												// non-numeric count makes Integer.valueOf throw.
												int curCount = Integer.valueOf(((MyyMapActivity) mContext).userResource.takealookCount);
												if (curCount > 0) {
													--curCount;
												}
												((MyyMapActivity) mContext).userResource.takealookCount = curCount + "";
												((MyyMapActivity) mContext).myy_time_rela_count.setText(" X " + curCount);

												iv_refresh.setVisibility(View.GONE);
												iv_content.setVisibility(View.VISIBLE);
												vv_video.setVisibility(View.VISIBLE);
												pb_load.setVisibility(View.VISIBLE);
												vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
													@Override
													public void onCompletion(MediaPlayer mp) {
														vv_video.start();
													}
												});

												vv_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
													@Override
													public void onPrepared(MediaPlayer mp) {
														pb_load.setVisibility(View.GONE);
														iv_content.setVisibility(View.GONE);
														// Consumption is reported only once the clip has
														// prepared. A clip that fails before playback does
														// not reach this call.
														MyyHelper.getGlanceConsume((FragmentActivity) mContext, ModuleManager.userId, resourceFileId);
													}
												});

												// On a playback error, the spinner is hidden and the
												// cover image shown again.
												vv_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
													@Override
													public boolean onError(MediaPlayer mp, int what, int extra) {
														pb_load.setVisibility(View.GONE);
														iv_content.setVisibility(View.VISIBLE);
														// Returning false leaves the error unhandled here,
														// so VideoView's own error handling still runs.
														return false;
													}
												});

												vv_video.setVideoURI(Uri.parse(url));
												vv_video.start();
											}
										});
									}
								}

								@Override
								public void onFail(final String errorMsg) {
									// On failure, the error text is toasted and the page goes back
									// to its cover image with no spinner and no video.
									if (!((FragmentActivity) mContext).isFinishing()) {
										((FragmentActivity) mContext).runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
												iv_refresh.setVisibility(View.GONE);
												vv_video.setVisibility(View.GONE);
												iv_content.setVisibility(View.VISIBLE);
												pb_load.setVisibility(View.GONE);
											}
										});
									}
								}
							});
						}
					}
				});
			}
		}

		else if (item instanceof HitEvent) {
			// Weather and temperature come from the attached video when there is one, and
			// otherwise show "unknown".
			final HitEvent hitEvent = ((HitEvent) item);

			// weather
			if (hitEvent.video != null && !TextUtils.isEmpty(hitEvent.video.outsideAirTemp)) {
				tv_temp.setText(hitEvent.video.outsideAirTemp + "℃");
			} else {
				tv_temp.setText(mContext.getString(R.string.myy_unknow));
			}

			if (hitEvent.video != null && !TextUtils.isEmpty(hitEvent.video.weather)) {
				tv_weather.setText(hitEvent.video.weather);
			} else {
				tv_weather.setText(mContext.getString(R.string.myy_unknow));
			}
			float vehicleSpeed = 0;
			// An empty speed shows "0km/h". Otherwise the same clamping applies, e.g. "0.2" shows
			// 1km/h.
			if (!TextUtils.isEmpty(hitEvent.vehicleSpeed)) {
				vehicleSpeed = Float.parseFloat(hitEvent.vehicleSpeed);
				if (vehicleSpeed <= 0) {
					vehicleSpeed = 0;
				} else if (vehicleSpeed < 1) { // 大于0小于1的显示为1
					vehicleSpeed = 1;
				}
				tv_speed.setText((int) vehicleSpeed + "km/h");
			} else {
				tv_speed.setText("0km/h");
			}
			tv_real_time.setText(mContext.getString(R.string.myy_real_time_road_tag1));// 实时路况

			if (hitEvent.video != null) {
				ImageLoaderUtil.loadImageByOptions(options, iv_content, hitEvent.video.thumbUrl);
				// Without a createTime, the time line is hidden on the video path but shows
				// "unknown" on the picture path below.
				if (!TextUtils.isEmpty(hitEvent.createTime)) {
					tv_real_time2.setText(DateUtil.setHisTime(mContext, hitEvent.createTime));
				} else {
					tv_real_time2.setVisibility(View.GONE);
				}
				iv_refresh.setVisibility(View.VISIBLE);
				iv_refresh.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Works like the Resource video path. The share call sends type "1" and no
						// direction.
						playPosition = position;
						view_show_share.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								MyyHelper.inVideoShare((FragmentActivity) mContext, hitEvent.video.playUrl, hitEvent.deviceId, hitEvent.video.resourceId, false,
										false,
										new MyyActivity.ShareShowInfo(hitEvent.posLatitude, hitEvent.posLongitude, null, hitEvent.vehicleSpeed, hitEvent.video.weather,
												hitEvent.video.outsideAirTemp, hitEvent.createTime, hitEvent.locationCity, hitEvent.locationDistrict, hitEvent.locationStreet,
												null, "1"));
							}
						});
						iv_refresh.setVisibility(View.GONE);
						vv_video.setVisibility(View.VISIBLE);
						pb_load.setVisibility(View.VISIBLE);
						iv_content.setImageResource(R.drawable.zhanweitu3);
						vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								vv_video.start();
							}
						});

						vv_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								pb_load.setVisibility(View.GONE);
								iv_content.setVisibility(View.GONE);
							}
						});
						vv_video.setVideoURI(Uri.parse(hitEvent.video.playUrl));
						vv_video.start();
					}
				});
			} else {
				// With no video, the first picture becomes the cover, and the share tap sends
				// every picture in list order.
				if (hitEvent.picList != null && hitEvent.picList.size() > 0) {
					ImageLoaderUtil.loadImageByOptions(options, iv_content, hitEvent.picList.get(0));
				}

				view_show_share.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Copies picList into an array of the same length, so a list of 3 URLs
						// shares 3 pictures.
						String[] pics = new String[hitEvent.picList.size()];
						for (int i = 0; i < pics.length; i++) {
							pics[i] = hitEvent.picList.get(i);
						}
						MyyHelper.inVideoShare((FragmentActivity) mContext, pics, hitEvent.deviceId, null, false, true, new MyyActivity.ShareShowInfo(hitEvent.posLatitude,
								hitEvent.posLongitude, null, hitEvent.vehicleSpeed, null, null, hitEvent.createTime, hitEvent.locationCity, hitEvent.locationDistrict,
								hitEvent.locationStreet, null, "1"));

					}
				});
				if (!TextUtils.isEmpty(hitEvent.createTime)) {
					tv_real_time2.setText(DateUtil.setHisTime(mContext, hitEvent.createTime));
				} else {
					tv_real_time2.setText(mContext.getString(R.string.myy_unknow));
				}

				vv_video.setVisibility(View.GONE);
			}
		}

		else if (item instanceof UserMobileTakealookEvent) {
			// speed is a numeric field here, so it needs no parsing before clamping. Missing
			// weather or temperature text shows "unknown".
			final UserMobileTakealookEvent userMobileTakealookEvent = ((UserMobileTakealookEvent) item);
			// weather
			if (TextUtils.isEmpty(userMobileTakealookEvent.outsideAirTemp)) {
				tv_temp.setText(mContext.getString(R.string.myy_unknow));
			} else {
				tv_temp.setText(userMobileTakealookEvent.outsideAirTemp + "℃");
			}
			if (TextUtils.isEmpty(userMobileTakealookEvent.weather)) {
				tv_weather.setText(mContext.getString(R.string.myy_unknow));
			} else {
				tv_weather.setText(userMobileTakealookEvent.weather);
			}

			float vehicleSpeed = userMobileTakealookEvent.speed;
			if (vehicleSpeed <= 0) {
				vehicleSpeed = 0;
			} else if (vehicleSpeed < 1) { // 大于0小于1的显示为1
				vehicleSpeed = 1;
			}
			tv_speed.setText((int) vehicleSpeed + "km/h");
			if (userMobileTakealookEvent.picList != null && userMobileTakealookEvent.picList.size() > 0) {
				ImageLoaderUtil.loadImageByOptions(options, iv_content, userMobileTakealookEvent.picList.get(0));
			}

			view_show_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String[] pics = new String[userMobileTakealookEvent.picList.size()];
					for (int i = 0; i < pics.length; i++) {
						pics[i] = userMobileTakealookEvent.picList.get(i);
					}
					// No device id is passed, and the event id takes the resource id slot. Speed
					// and direction are sent as strings, with share type "2".
					MyyHelper.inVideoShare((FragmentActivity) mContext, pics, null, userMobileTakealookEvent.eventId, false, true, new MyyActivity.ShareShowInfo(
							userMobileTakealookEvent.posLatitude, userMobileTakealookEvent.posLongitude, null, userMobileTakealookEvent.speed
									+ "", userMobileTakealookEvent.weather, userMobileTakealookEvent.outsideAirTemp, userMobileTakealookEvent.postTime,
							userMobileTakealookEvent.locationCity, userMobileTakealookEvent.locationDistrict, userMobileTakealookEvent.locationStreet,
							userMobileTakealookEvent.direction + "", "2"));
				}
			});

			// Only the first tag id picks the label. "1" through "5" each map to their own label,
			// and any other value or an empty list gets the default label. For example, ["3","1"]
			// uses "3" and shows tag4.
			String the_tag;
			if (userMobileTakealookEvent.tagIdList != null && userMobileTakealookEvent.tagIdList.size() > 0) {
				String myTag = userMobileTakealookEvent.tagIdList.get(0);
				if ("5".equals(myTag)) {
					the_tag = mContext.getString(R.string.myy_real_time_road_tag6);
				} else if ("1".equals(myTag)) {
					the_tag = mContext.getString(R.string.myy_real_time_road_tag2);
				} else if ("2".equals(myTag)) {
					the_tag = mContext.getString(R.string.myy_real_time_road_tag3);
				} else if ("3".equals(myTag)) {
					the_tag = mContext.getString(R.string.myy_real_time_road_tag4);
				} else if ("4".equals(myTag)) {
					the_tag = mContext.getString(R.string.myy_real_time_road_tag5);
				} else {
					the_tag = mContext.getString(R.string.myy_real_time_road_tag1);// 实时路况
				}

			} else {
				the_tag = mContext.getString(R.string.myy_real_time_road_tag1);// 实时路况
			}

			tv_real_time.setText(the_tag);
			// For this type, the time line is taken from postTime, not createTime.
			tv_real_time2.setText(DateUtil.setHisTime(mContext, userMobileTakealookEvent.postTime));
			vv_video.setVisibility(View.GONE);
		}

		// The view is attached again on every instantiate, including a cached view reused from an
		// earlier bind.
		container.addView(view);
		return view;

	}

	/**
	 * Spins v continuously: a full 360° turn every 500 ms at constant speed, repeating until
	 * stopAnimation.
	 */
	public void startAnimation(View v) {
		if (animator != null) {
			this.animator.end();
			this.animator.cancel();
			this.animator = null;
		}
		animator = ObjectAnimator.ofFloat(v, "rotation", 0f, 360f);
		// The repeat count is infinite, with each full 360° turn taking 500 ms at constant
		// speed until stopAnimation is called.
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(500);
		animator.setInterpolator(new LinearInterpolator());
		if (animator != null) {
			animator.start();
		}
	}

	/**
	 * Ends and drops the animator, then hides cecheView if it is set. When no animator is running,
	 * it does nothing, even to cecheView.
	 */
	public void stopAnimation() {
		if (animator != null) {
			animator.end();
			animator.cancel();
			animator = null;
			if (cecheView != null)
				cecheView.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts the page at playPosition back to its cover state with the play button showing.
	 * playPosition is not cleared, so repeated calls act on the same page. Nothing happens when
	 * playPosition is -1 or no cached view exists for it.
	 */
	public void reStopVideo() {
		View view = mSparseArrayView.get(playPosition);
		if (view != null) {
			VideoView vv_video = view.findViewById(R.id.vv_video);
			ImageView iv_refresh = view.findViewById(R.id.iv_refresh);
			ProgressBar bar = view.findViewById(R.id.pb_load);
			// stopPlayback is called only when playing. The play button and the placeholder are
			// shown again, and the video and the spinner hidden, either way.
			if (vv_video != null && vv_video.isPlaying()) {
				vv_video.stopPlayback();
			}
			iv_refresh.setVisibility(View.VISIBLE);
			vv_video.setVisibility(View.GONE);
			bar.setVisibility(View.GONE);
			view.findViewById(R.id.iv_content).setVisibility(View.VISIBLE);
		}

	}

	public void reStartVideo() {
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemMyyListener(OnItemMyyListener onItemMyyListener) {
		this.onItemMyyListener = onItemMyyListener;
	}

	public void setOnItemMediaListener(OnItemMediaListener listener) {
		this.onItemMediaListener = listener;
	}

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	/**
	 * Callback pair for share and restart taps on a page, each carrying a string payload along
	 * with the tapped view.
	 */
	public interface OnItemMyyListener {
		void onShareClick(View view, String data);

		void onRestartClick(View view, String data);
	}

	public interface OnItemMediaListener {
		void onMediaShareClick(View view, int position);
	}
}
