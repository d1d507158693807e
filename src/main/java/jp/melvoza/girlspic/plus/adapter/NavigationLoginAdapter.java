/*
 * Navigation adapter for a signed-in state: the header row is a NavigationLoginViewHolder, and
 * each bind of it fills the holder with the current user from the injected UserRepository. Item
 * rows are built and bound by NavigationAdapter.
 */
package jp.melvoza.girlspic.plus.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import javax.inject.Inject;

import jp.melvoza.girlspic.plus.adapter.holder.NavigationLoginViewHolder;
import jp.melvoza.girlspic.plus.model.User;
import jp.melvoza.girlspic.plus.repository.UserRepository;

import rx.functions.Action1;

public class NavigationLoginAdapter extends NavigationAdapter {

    private final UserRepository mUserRepository;

    @Inject
    public NavigationLoginAdapter(@NonNull final UserRepository userRepository) {
        super();
        mUserRepository = userRepository;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == TYPE_HEADER) {
            return new NavigationLoginViewHolder(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The base bind runs first; then a new subscription is made on each bind of the header,
        // and setUser runs for every user it emits.
        super.onBindViewHolder(holder, position);
        if (holder instanceof NavigationLoginViewHolder) {
            final NavigationLoginViewHolder viewHolder = (NavigationLoginViewHolder) holder;
            mUserRepository.getCurrentUser()
                    .subscribe(new Action1<User>() {
                        @Override
                        public void call(final User user) {
                            viewHolder.setUser(user);
                        }
                    });
        }
    }
}
