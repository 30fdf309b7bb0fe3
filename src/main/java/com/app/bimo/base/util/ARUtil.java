/*
 * Routes between Fragment pages by joining ARouter with the Navigation component. A route path is
 * resolved through ARouter to a Fragment, and that Fragment's class becomes a Navigation
 * destination whose id is the path's String.hashCode. The destination is added to the current
 * graph the first time it is used. Every route except two is checked against LoginService first
 * and sent to the login route when no user is logged in. Bundle arguments are written as the
 * destination's default arguments, and a one-shot destination listener copies them in when the
 * page is reached by going back.
 */
package com.app.bimo.base.util;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavArgument;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;
import androidx.navigation.NavType;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Map;

//Fragment页面跳转
public class ARUtil {
    private ARUtil() {
        throw new IllegalStateException("you can't instantiate me!");
    }


    public static void navigationFragment(String path, View view) {
        // An empty Bundle is passed instead of null, so the login redirect can add to it and the
        // argument listener is still installed.
        navigationFragment(path, view, new Bundle(), null);
    }

    public static void navigationFragment(String path, View view, Bundle args) {
        navigationFragment(path, view, args, null);
    }

    public static void navigationFragment(String path, View view, Bundle args, NavOptions.Builder builder) {
        Postcard post = ARouter.getInstance().build(path).with(args);
        Fragment fragment = null;
        if (isNeedLogin(post)) {
            LoginService loginService = (LoginService) ARouter.getInstance()
                    .build("/account/Account")
                    .navigation();
            if (!loginService.isLogin()) {
                // From here on, path names the login route, so the graph lookup, the destination
                // id and the label all refer to the login page. The requested route travels in
                // args under Constant.ChangeUserData.
                path = "/account/LoginActivity";
                args.putString(Constant.ChangeUserData, post.getPath());
                fragment = ((Fragment) ARouter.getInstance().build(path).with(args).navigation());
            } else {
                fragment = ((Fragment) post.navigation(view.getContext()));
            }
        } else {
            fragment = ((Fragment) post.navigation(view.getContext()));
        }
        // The Fragment instance is used only for its class name. If ARouter resolves nothing, no
        // navigation takes place.
        if (fragment == null) return;
        NavController controller = Navigation.findNavController(view);
        NavGraph navGraph = controller.getGraph();
        // The route's hashCode serves as the destination id, so the same route always maps to the
        // same graph node across calls.
        NavDestination node = navGraph.findNode(path.hashCode());
        if (node == null) {
            // 目标页面不在导航图中时动态添加
            FragmentNavigator navigator = controller.getNavigatorProvider()
                    .getNavigator(FragmentNavigator.class);
            FragmentNavigator.Destination destination = navigator.createDestination();
            destination.setId(path.hashCode());
            // The label is the route string, which the destination listeners compare against.
            destination.setClassName(fragment.getClass().getName());
            destination.setLabel(path);
            setDefaultArguments(destination, args);
            navGraph.addDestination(destination);
            controller.navigate(destination.getId(),
                    args,
                    builder == null ? null : builder.build());
        } else {
            final String temppath = path;
            NavController.OnDestinationChangedListener listener = null;
            if (args != null) {
                // This listener runs once and removes itself on the first destination change. If
                // the new destination's label equals the route, it merges args into the incoming
                // arguments and stores the result as default arguments.
                listener = new NavController.OnDestinationChangedListener() {
                    @Override
                    public void onDestinationChanged(@NonNull NavController controller,
                                                     @NonNull NavDestination destination,
                                                     @Nullable Bundle arguments) {
                        if (destination.getLabel().equals(temppath)) {
                            if (arguments == null) {
                                arguments = new Bundle();
                            }
                            arguments.putAll(args);
                            setDefaultArguments(destination, arguments);
                        }
                        controller.removeOnDestinationChangedListener(this);
                    }
                };
                controller.addOnDestinationChangedListener(listener);
            }
            // When this route is already showing, it is popped and navigated to again, so a new
            // entry is built with the new arguments.
            if (controller.getCurrentDestination() != null &&
                    controller.getCurrentDestination().getId() == path.hashCode()) {
                controller.popBackStack();
                if (args != null) setDefaultArguments(node, args);
                controller.navigate(path.hashCode(), args,
                        builder == null ? null : builder.build());
            } else {
                // This pops back to an existing entry of the route and leaves that entry on top.
                // If such an entry is found, only the listener delivers args. If it is not found,
                // the listener is dropped and a normal navigate passes args directly.
                boolean found = controller.popBackStack(path.hashCode(), false);
                if (!found && listener != null) controller.removeOnDestinationChangedListener(listener);
                if (!found) {
                    if (args != null) setDefaultArguments(node, args);
                    controller.navigate(path.hashCode(), args,
                            builder == null ? null : builder.build());
                }
            }
        }
    }

    public static void navigationUp(View view) {
        navigationUp(view, null, null);
    }

    /**
     * The one-shot listener is registered before navigateUp so that it sees the resulting change.
     * Args are applied only when the reached page's label equals path; for routes added by
     * navigationFragment, the label is the route string.
     */
    public static void navigationUp(View view, Bundle args, String path) {
        NavController controller = Navigation.findNavController(view);
        if (args != null) {
            controller.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
                @Override
                public void onDestinationChanged(@NonNull NavController controller,
                                                 @NonNull NavDestination destination,
                                                 @Nullable Bundle arguments) {
                    if (destination.getLabel().equals(path)) {
                        if (arguments == null) {
                            arguments = new Bundle();
                        }
                        arguments.putAll(args);
                        setDefaultArguments(destination, arguments);
                    }
                    controller.removeOnDestinationChangedListener(this);
                }
            });
        }
        controller.navigateUp();
    }


    public static Fragment getFragment(String name) {
        return (Fragment) ARouter.getInstance().build(name).navigation();
    }

    /**
     * Every route except /account/PhoneLogin and /user/webFragment requires login.
     */
    private static boolean isNeedLogin(Postcard post) {
        String path = post.getPath();
        return !path.equals("/account/PhoneLogin")
                && !path.equals("/user/webFragment");
    }



    /**
     * T is inferred at the call site, so a type mismatch shows up as a ClassCastException where
     * the result is used.
     */
    public static <T> T getService(String name) {
        return (T) ARouter.getInstance().build(name).navigation();
    }

    /**
     * Makes args the destination's default arguments: one NavArgument with a default value per key.
     */
    public static void setDefaultArguments(NavDestination destination, Bundle args) {
        // Existing arguments are removed first so that old keys do not survive. The key set is
        // copied because removeArgument changes the map being iterated. A null value is given
        // StringType and made nullable; for other values the type is left unset so that
        // NavArgument.Builder infers it from the default value.
        for (String key : new ArrayList<>(destination.getArguments().keySet())) destination.removeArgument(key);
        for (String key : args.keySet()) {
            Object value = args.get(key);
            destination.addArgument(key, new NavArgument.Builder().setType(value == null ? NavType.StringType : null)
                    .setIsNullable(value == null).setDefaultValue(value).build());
        }
    }

    /**
     * The destination's default argument values as a Bundle.
     */
    public static Bundle getDefaultArguments(NavDestination destination) {
        // Only arguments that have a default are written, each through its own NavType. A
        // destination without defaults therefore yields an empty Bundle.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, NavArgument> entry : destination.getArguments().entrySet()) {
            NavArgument argument = entry.getValue();
            if (argument.isDefaultValuePresent()) {
                ((NavType<Object>) argument.getType()).put(bundle, entry.getKey(), argument.getDefaultValue());
            }
        }
        return bundle;
    }
}
