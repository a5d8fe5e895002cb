package it.dao.atlantis.webapi;

/**
 * Registra sul router le route di un controller sotto un path base, es.
 * {@code new RouteBuilder(router, "/api/v1/soggetti").get("/:id", this::getSoggetto)}
 * registra GET /api/v1/soggetti/:id. I metodi restituiscono il builder per
 * concatenare le registrazioni.
 */
public class RouteBuilder {

	private final RequestRouter router;
	private final String basePath;

	public RouteBuilder(RequestRouter router, String basePath) {
		this.router = router;
		// A null base path puts the routes at the root.
		this.basePath = basePath == null ? "" : basePath;
	}

	public RouteBuilder get(String path, RequestRouter.Handler handler) {
		return add("GET", path, handler);
	}

	public RouteBuilder post(String path, RequestRouter.Handler handler) {
		return add("POST", path, handler);
	}

	public RouteBuilder put(String path, RequestRouter.Handler handler) {
		return add("PUT", path, handler);
	}

	public RouteBuilder delete(String path, RequestRouter.Handler handler) {
		return add("DELETE", path, handler);
	}

	private RouteBuilder add(String method, String path, RequestRouter.Handler handler) {
		// "/base" + "/" + "/:id" gives "/base//:id", which the router matches as /base/:id because
		// it drops empty segments; a null path registers the base path itself.
		router.addRoute(method, basePath + "/" + (path == null ? "" : path), handler);
		return this;
	}
}
